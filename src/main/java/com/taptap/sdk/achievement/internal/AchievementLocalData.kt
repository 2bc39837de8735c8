package com.taptap.sdk.achievement.internal

import kotlinx.serialization.Serializable

/**
 * One unlock or increment kept on the device until the server has answered it. Unlocks leave
 * increment at 0.
 */
@Serializable
internal data class AchievementLocalData(
    val achievementId: String,
    val increment: Int = 0,
    val operateTime: Long,
    val sessionId: String
)
