/*
 * Builds a one-item startup task list for ShareInitializeTask. Unlike the achievement, moment and
 * review factories, its dependency set holds only the gid and db tasks, with no login task.
 */
package com.taptap.sdk.initialize

import com.taptap.sdk.share.internal.ShareInitializeTask
import com.taptap.sdk.startup.task.Task

class Sdk_tap_share_TaskFactory {
    fun create(): List<Task> {
        val tasks = ArrayList<Task>()
        val dependsOn = arrayOf(
            "com.taptap.sdk.gid.internal.GidInitializeTask",
            "com.taptap.sdk.db.internal.DBInitializeTask"
        )
        tasks.add(
            Task(
                "ShareInitializeTask",
                ShareInitializeTask::class.java,
                false,
                0,
                setOf(*dependsOn),
            )
        )
        return tasks
    }
}
