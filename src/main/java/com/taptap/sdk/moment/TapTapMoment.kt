/*
 * Public static entry points for the Moment feature, each of which returns early unless the SDK
 * check passes and forwards the work to Moment. open, close and openScene record start and success
 * events around that call under one fresh session id. Notification requests are not fetched
 * directly; fetchNotification emits into a shared flow that a collector on the main dispatcher
 * consumes, throttled by PERIOD. The results reach the single stored tapMomentCallback, and
 * lastTime, lastSuccess and noticeInfo carry state between requests.
 */
package com.taptap.sdk.moment

import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil
import com.taptap.sdk.moment.constant.Constant
import com.taptap.sdk.moment.legacy.entity.NoticeInfo
import com.taptap.sdk.moment.legacy.widget.dialog.Alert
import com.taptap.sdk.moment.model.PublishMetaData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class TapTapMoment private constructor() {
    /**
     * On notice results, msg holds the unread count as text on success and the exception message
     * on failure.
     */
    interface TapTapMomentCallback {
        fun onCallback(code: Int, msg: String?)
    }

    companion object {

        /**
         * The throttle window is 60 * 1000 = 60000 ms, one minute.
         */
        private const val PERIOD: Long = 60 * 1000
        internal var tapMomentCallback: TapTapMomentCallback? = null
        private var lastSuccess: Boolean = false
        private var lastTime: Long = 0
        private var noticeInfo: NoticeInfo? = null
        /**
         * The extra capacity of one lets tryEmit buffer a single request while the collector is
         * busy; further tryEmit calls fail and those requests are dropped.
         */
        private val event = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

        @JvmStatic
        fun open() {
            if (!TapSdkChecker.checkInitialize()) return
            val sessionId = generateSessionId()
            MomentTracker.trackStart("open", sessionId)
            Moment.openTapMoment(Constant.MOMENT_TYPE_COMMON, scene = null)
            MomentTracker.trackSuccess("open", sessionId)
        }

        @JvmStatic
        fun close() {
            if (!TapSdkChecker.checkInitialize()) return
            val sessionId = generateSessionId()
            MomentTracker.trackStart("close", sessionId)
            Moment.closeMomentWithConfirmDialog()
            MomentTracker.trackSuccess("close", sessionId)
        }

        @JvmStatic
        fun fetchNotification() {
            if (!TapSdkChecker.checkInitialize()) return
            // The tryEmit result is ignored, so requests made during a busy fetch are merged or
            // lost.
            event.tryEmit(Unit)
        }

        @JvmStatic
        fun openScene(sceneId: String) {
            if (!TapSdkChecker.checkInitialize()) return
            val sessionId = generateSessionId()
            MomentTracker.trackStart(
                "openScene", sessionId, mapOf("scene_id" to sceneId)
            )
            // The scene id is passed as a JSON object built by Moment rather than as a raw string.
            Moment.openTapMoment(Constant.MOMENT_TYPE_SCENE_ENTRY, scene = Moment.idToJSONObject(sceneId))
            MomentTracker.trackSuccess(
                "openScene", sessionId, mapOf("scene_id" to sceneId)
            )
        }

        @JvmStatic
        fun setCallback(callback: TapTapMomentCallback) {
            if (!TapSdkChecker.checkInitialize()) return
           // Only one callback is held, and a later call replaces the earlier one.
           tapMomentCallback = callback
        }

        @JvmStatic
        fun closeWithTitle(title: String?, content: String?) {
            if (!TapSdkChecker.checkInitialize()) return
            val sessionId = generateSessionId()
            MomentTracker.trackStart("close", sessionId)
            // Unlike close, success is tracked only inside the lambda handed to the Alert, not
            // right after the call.
            Moment.closeMomentWithConfirmDialog {
                Alert.newInstance(
                    title ?: TapLocalizeUtil.getLocalizedString(R.string.moment_dialog_title),
                    content ?: TapLocalizeUtil.getLocalizedString(R.string.moment_dialog_content),
                    TapLocalizeUtil.getLocalizedString(R.string.moment_dialog_confirm),
                    TapLocalizeUtil.getLocalizedString(R.string.moment_dialog_cancel),
                    false
                ) {
                    MomentTracker.trackSuccess("close", sessionId)
                }
            }
        }

        @JvmStatic
        fun publish(publishMetaData: PublishMetaData) {
            if (!TapSdkChecker.checkInitialize()) return
            // The session id goes into a shared field rather than a local, and no success event is
            // tracked in this method.
            TapMomentInternal.currentPublishSessionId = generateSessionId()
            MomentTracker.trackStart("publish", TapMomentInternal.currentPublishSessionId)
            // A non-empty videoPaths selects the video publish type; for example, zero paths with
            // text only selects the content type.
            Moment.openTapMoment(
                if (publishMetaData.videoPaths.isNotEmpty()) Constant.MOMENT_TYPE_PUBLISH_VIDEO else Constant.MOMENT_TYPE_PUBLISH_CONTENT,
                Moment.videoMetaDataToJSONObject(publishMetaData)
            )
        }

        private suspend fun _fetchNotification() {
            try {
                // getOrThrow turns a failed Result into an exception, so both fetch failures and
                // thrown errors reach the catch block.
                val info = Moment.getNoticeData().getOrThrow()
                tapMomentCallback?.onCallback(Constant.CALLBACK_CODE_GET_NOTICE_SUCCESS, info.unreadCount.toString())
                // noticeInfo is replaced only on success, so a failure keeps the old info but
                // marks lastSuccess false.
                noticeInfo = info
                lastSuccess = true
            } catch (t: Throwable) {
                tapMomentCallback?.onCallback(Constant.CALLBACK_CODE_GET_NOTICE_FAIL, t.message)
                lastSuccess = false
            }

        }

        /**
         * The companion init starts the collector on Main, so notice callbacks run on the main
         * thread, and requests are handled one at a time.
         */
        init {
            // Fetches at most once per PERIOD; within it, the last result is reported again.
            CoroutineScope(Dispatchers.Main).launch {
                event.collect {
                    val now = System.currentTimeMillis()
                    // lastTime starts at 0, so the first request always fetches; for example,
                    // after a fetch at 100000, a request at 130000 replays the cached result and
                    // one at 170000 fetches again.
                    if (now - lastTime < PERIOD) {
                        if (!lastSuccess) {
                            tapMomentCallback?.onCallback(Constant.CALLBACK_CODE_GET_NOTICE_FAIL, "no data")
                        } else {
                            tapMomentCallback?.onCallback(
                                Constant.CALLBACK_CODE_GET_NOTICE_SUCCESS, noticeInfo?.unreadCount.toString()
                            )
                        }
                        return@collect
                    } else {
                        _fetchNotification()
                        // lastTime is set even after a failed fetch, so for PERIOD the caller gets
                        // "no data" instead of a retry.
                        lastTime = now
                    }
                }
            }
        }
    }
}
