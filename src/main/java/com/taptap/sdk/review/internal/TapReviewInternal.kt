package com.taptap.sdk.review.internal

import android.content.Intent
import android.net.Uri
import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.review.extensions.SystemExtKt
import com.taptap.sdk.servicemanager.ServiceManager

internal object TapReviewInternal {
    private const val FUNC_OPEN_REVIEW = "openReview"

    /**
     * The game's review page in the TapTap app.
     */
    private const val APP_REVIEW_URL = "taptap://taptap.com/app?app_id=%s&opener=TapSDK&open_feat=toReview&sess_id=%s"

    /**
     * The same page in the browser, when the app is not installed.
     */
    private const val WEB_REVIEW_URL = "https://review.example/app/%s/review"

    private val initializerService by lazy {
        ServiceManager.getService(InitializerService::class.java) as InitializerService
    }

    fun openReview() {
        val sessionId = generateSessionId()
        ReviewTracker.trackStart(FUNC_OPEN_REVIEW, sessionId)
        val appId = initializerService.getAppId()
        val intent = if (SystemExtKt.isTapInstalled()) {
            Intent(Intent.ACTION_VIEW, Uri.parse(String.format(APP_REVIEW_URL, appId, sessionId)))
                .setPackage(SystemExtKt.PACKAGE_NAME_CN)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(String.format(WEB_REVIEW_URL, appId)))
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            TapTapKit.getContext().startActivity(intent)
            ReviewTracker.trackSuccess(FUNC_OPEN_REVIEW, sessionId)
        } catch (e: Exception) {
            ReviewTracker.trackFail(FUNC_OPEN_REVIEW, sessionId, e.message ?: "open review error")
        }
    }
}
