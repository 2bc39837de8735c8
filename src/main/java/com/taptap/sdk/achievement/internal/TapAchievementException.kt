/*
 * Holds an error message together with the id of the achievement it concerns.
 */
package com.taptap.sdk.achievement.internal

public class TapAchievementException(
    public val message: String?,
    public val achievementId: String = ""
)
