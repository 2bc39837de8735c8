package com.taptap.sdk.share.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

object TapTapShareUtil {
    private const val TAPTAP_PACKAGE_NAME = "com.taptap"

    /**
     * Oldest TapTap app version code that takes a share intent.
     */
    const val MIN_SHARE_VERSION_CODE = 100000L

    @JvmStatic
    fun checkTapTapInstall(activity: Activity): Boolean = try {
        activity.packageManager.getPackageInfo(TAPTAP_PACKAGE_NAME, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun checkTapTapSupportShare(activity: Activity): Boolean = try {
        val info = activity.packageManager.getPackageInfo(TAPTAP_PACKAGE_NAME, 0)
        PackageInfoCompat.getLongVersionCode(info) >= MIN_SHARE_VERSION_CODE
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
