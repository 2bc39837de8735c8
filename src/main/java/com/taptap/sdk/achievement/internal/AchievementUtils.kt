package com.taptap.sdk.achievement.internal

import com.taptap.sdk.kit.internal.TapLogger

private const val LOG_TAG = "TapAchievement"

internal fun logInfo(msg: String) {
    TapLogger.logi(LOG_TAG, msg)
}

/**
 * Name of the per-account store that keeps records not yet answered by the server.
 */
internal fun getSPName(openId: String): String = "tap_achievement_$openId"
