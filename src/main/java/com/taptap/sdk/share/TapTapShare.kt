/*
 * Sends a share to the TapTap app, or opens a fallback web page when TapTap cannot take it. share
 * needs the SDK to be initialized, logs a start event with a new session id, then asks verifyEnv
 * about TapTap. On success it sends the builder's text and image URIs to TapTap, granting read
 * access first; otherwise it opens a URL in a browser.
 */
package com.taptap.sdk.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.share.internal.ShareTracker
import com.taptap.sdk.share.utils.TapShareServiceManager
import com.taptap.sdk.share.utils.TapTapShareUtil

class TapTapShare(private val builder: TapTapShareBuilder?) {

    // uri赋予读权限
    private fun grantUriReadPermission(activity: Activity, uris: ArrayList<Uri>?) {
        // A null list grants nothing; each URI gets a read grant for the com.taptap package, so
        // that app can open content URIs it does not own.
        uris?.forEach { uri ->
            activity.grantUriPermission(
                "com.taptap",
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    /**
     * 校验环境
     *
     * @param activity activity
     * @return 0：校验通过；-1：安装TapTap校验不通过；-2：支持分享的版本校验不通过
     */
    private fun verifyEnv(activity: Activity): Int {
        // Install is checked before share support, so a missing app reports ERROR_NOT_INSTALL.
        return if (!TapTapShareUtil.checkTapTapInstall(activity)) {
            TapTapShareResult.ERROR_NOT_INSTALL
        } else if (!TapTapShareUtil.checkTapTapSupportShare(activity)) {
            TapTapShareResult.ERROR_NOT_SUPPORTED
        } else {
            TapTapShareResult.SUCCESS
        }
    }

    fun share(activity: Activity): Int {
        // SDK 初始化状态检查
        if (!TapSdkChecker.checkInitialize()) {
            // Returns before any tracking or intent, so an uninitialized SDK leaves no start
            // event.
            return -2
        }

        // 分享 start 打点
        val sessionId = generateSessionId()
        val extraParams = mutableMapOf<String, String>()
        ShareTracker.trackStart("share", sessionId, extraParams)

        // 环境检查
        val checkEnv = verifyEnv(activity)
        if (checkEnv == TapTapShareResult.SUCCESS) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.setPackage("com.taptap")
            // With a null builder the intent is still sent, with no text or images.
            builder?.let {
                intent.putExtra(Intent.EXTRA_TEXT, builder.getTapParamsString())
                // 用Uri传图片
                this.grantUriReadPermission(activity, builder.getImageUris())
                intent.putParcelableArrayListExtra(
                    Intent.EXTRA_STREAM, builder.getImageUris()
                )
            }
            intent.type = "image/*"
            activity.startActivity(intent)
        } else {
            // The builder's fail URL is used first; the service URL is used only when the builder
            // or its URL is null.
            val uri = if (builder?.getFailUrl() != null) {
                Uri.parse(builder.getFailUrl())
            } else {
                Uri.parse(
                    TapShareServiceManager.getUrl()
                )
            }
            val launchBrowserIntent = Intent(
                Intent.ACTION_VIEW, uri
            )
            // A browser launch that throws is printed and not passed on.
            try {
                activity.startActivity(launchBrowserIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The check code is returned on both paths, e.g. -1 after the browser fallback when TapTap
        // is missing.
        return checkEnv
    }
}
