/*
 * Holds one achievement's progress as decoded from JSON, with defaults so that missing keys decode
 * to zero, empty or false.
 */
package com.taptap.sdk.achievement.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AchievementInfo(
    @SerialName("current_steps") val currentSteps: Long = 0,
    @SerialName("id") val id: String = "",
    @SerialName("name") val name: String = "",
    @SerialName("newly_unlocked") val newlyUnlocked: Boolean = false
)
