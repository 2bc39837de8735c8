package com.taptap.sdk.achievement.ui

/**
 * Told by AchievementToastView when an item's hold time is over.
 */
internal interface ToastCallback {
    fun onAnimEnd()
}
