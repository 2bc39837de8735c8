/*
 * Builds a one-item startup task list that registers AchievementInitializeTask under its simple
 * name. Its dependencies are the gid, db and login initialize tasks, given as class-name strings,
 * and each create call returns a new list.
 */
package com.taptap.sdk.initialize

import com.taptap.sdk.achievement.internal.AchievementInitializeTask
import com.taptap.sdk.startup.task.Task

class Sdk_tap_achievement_TaskFactory {
    fun create(): List<Task> {
        val tasks = ArrayList<Task>()
        val dependsOn = arrayOf(
            "com.taptap.sdk.gid.internal.GidInitializeTask",
            "com.taptap.sdk.db.internal.DBInitializeTask",
            "com.taptap.sdk.login.internal.LoginInitializeTask"
        )
        tasks.add(
            Task(
                "AchievementInitializeTask",
                AchievementInitializeTask::class.java,
                false,
                0,
                setOf(*dependsOn),
            )
        )
        return tasks
    }
}
