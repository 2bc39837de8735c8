/*
 * Builds a one-item startup task list that registers ReviewInitializeTask by its simple name.
 */
package com.taptap.sdk.initialize

import com.taptap.sdk.review.internal.ReviewInitializeTask
import com.taptap.sdk.startup.task.Task

class Sdk_tap_review_TaskFactory {
    fun create(): List<Task> {
        val tasks = ArrayList<Task>()
        // setOf below turns these class-name strings into the dependency set, so a name repeated
        // here would count only once.
        val dependsOn = arrayOf(
            "com.taptap.sdk.gid.internal.GidInitializeTask",
            "com.taptap.sdk.db.internal.DBInitializeTask",
            "com.taptap.sdk.login.internal.LoginInitializeTask"
        )
        tasks.add(
            Task(
                "ReviewInitializeTask",
                ReviewInitializeTask::class.java,
                false,
                0,
                setOf(*dependsOn),
            )
        )
        return tasks
    }
}
