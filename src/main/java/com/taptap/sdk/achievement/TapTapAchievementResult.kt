package com.taptap.sdk.achievement

import com.taptap.sdk.achievement.bean.AchievementInfo

/**
 * What an achievement callback gets on success: the achievement as the server reports it after the
 * unlock or increment.
 */
data class TapTapAchievementResult(
    val achievementId: String,
    val achievementName: String,
    val currentSteps: Long,
    val newlyUnlocked: Boolean
) {
    internal companion object {
        fun from(info: AchievementInfo): TapTapAchievementResult =
            TapTapAchievementResult(info.id, info.name, info.currentSteps, info.newlyUnlocked)
    }
}
