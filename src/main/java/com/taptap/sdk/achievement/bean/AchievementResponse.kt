/*
 * Decoded achievement response: one achievement plus an optional platinum one, read from the key
 * platinum_achievement and null when absent.
 */
package com.taptap.sdk.achievement.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AchievementResponse(
    val achievement: AchievementInfo,
    @SerialName("platinum_achievement")
    val platinumAchievement: AchievementInfo? = null,
)
