/*
 * Builds a one-item startup task list for MomentInitializeTask. Its three dependency class names
 * match, word for word, the ones in that class's @Initialize annotation.
 */
package com.taptap.sdk.initialize

import com.taptap.sdk.moment.MomentInitializeTask
import com.taptap.sdk.startup.task.Task

class Sdk_tap_moment_TaskFactory {
    fun create(): List<Task> {
        val tasks = ArrayList<Task>()
        val dependsOn = arrayOf(
            "com.taptap.sdk.gid.internal.GidInitializeTask",
            "com.taptap.sdk.db.internal.DBInitializeTask",
            "com.taptap.sdk.login.internal.LoginInitializeTask"
        )
        tasks.add(
            Task(
                "MomentInitializeTask",
                MomentInitializeTask::class.java,
                false,
                0,
                setOf(*dependsOn),
            )
        )
        return tasks
    }
}
