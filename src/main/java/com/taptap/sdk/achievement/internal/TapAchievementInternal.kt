/*
 * Gates achievement actions on three preconditions and reports the first one that fails through
 * TapAchievementInternal.notifyAchievementError, using a code from AchievementCloudErrorCode. The
 * preconditions are that the SDK is initialized, the region type is 0, and a logged-in account has
 * an access token. checkActionValid runs the checks in that fixed order. The remaining helpers
 * wrap a network check and a direct toast call.
 */
package com.taptap.sdk.achievement.internal

import com.taptap.sdk.achievement.bean.AchievementInfo
import com.taptap.sdk.achievement.ui.AchievementToastManager
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.utils.NetworkUtil
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager

/**
 * The else-if chain means a call reports at most one error, for the earliest unmet condition. For
 * example, with the SDK uninitialized and no login, only NOT_INIT (80000) is reported, and false
 * is returned. The achievementId is passed through to the error callback.
 */
internal fun checkActionValid(achievementId: String = ""): Boolean {
    var result = true

    if (!checkInit()) {
        result = false
        logInfo("checkActionValid fail, need initialize first")
        TapAchievementInternal.notifyAchievementError(
            achievementId,
            AchievementCloudErrorCode.NOT_INIT,
            "Currently not initialized, please initialize first."
        )
    } else if (!checkRegion()) {
        result = false
        logInfo("checkActionValid fail, region not supported")
        TapAchievementInternal.notifyAchievementError(
            achievementId,
            AchievementCloudErrorCode.REGION_TYPE_ERROR,
            "Current RegionType not supported, only support TapTapRegionType.CN"
        )
    } else if (!checkLogin()) {
        result = false
        logInfo("checkActionValid fail, need login first")
        TapAchievementInternal.notifyAchievementError(
            achievementId,
            AchievementCloudErrorCode.NOT_LOGIN,
            "Currently not logged in, please login first."
        )
    }

    return result
}

/**
 * Calls the toast manager directly without checkActionValid, though showToast still applies its
 * own toast-enabled check.
 */
internal fun testToast(achievementInfo: AchievementInfo) {
    AchievementToastManager.showToast(achievementInfo)
}

internal fun checkInit(): Boolean {
    return TapAchievementInternal.isInitialized()
}

// Region type 0 is the CN region, the only one supported
internal fun checkRegion(): Boolean {
    return TapAchievementInternal.getRegionType() == 0
}

internal fun checkLogin(): Boolean {
    // True only when the login service is registered, has a current account, and that account has
    // a non-null access token; any missing link in the chain yields false.
    return ServiceManager.getService(LoginService::class.java)?.currentTapAccount?.accessToken != null
}

internal fun isNetworkAvailable(): Boolean {
    return NetworkUtil.isNetworkAvailable(TapTapKit.getContext())
}

internal object AchievementCloudErrorCode {
    const val NOT_INIT = 80000
    const val REGION_TYPE_ERROR = 80001
    const val NOT_LOGIN = 80002
}
