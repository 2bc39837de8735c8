/*
 * Initializes the moment feature at SDK startup and bridges its events to the app's callback.
 * execute stores the region and client id, initializes TapTapMomentPlatform, and maps activity
 * pause and resume to callback codes. It also registers a broadcast receiver that turns moment
 * actions into callback codes and tracking events. TapTapMoment.tapMomentCallback is read at each
 * event, so a callback set after startup still gets later events but misses init success.
 */
package com.taptap.sdk.moment

import android.app.Activity
import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleCallbacks
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleTracker
import com.taptap.sdk.moment.constant.Constant
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.legacy.utils.TapTapMomentPlatform
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

@Initialize(
    dependsOn = [
        "com.taptap.sdk.gid.internal.GidInitializeTask",
        "com.taptap.sdk.db.internal.DBInitializeTask",
        "com.taptap.sdk.login.internal.LoginInitializeTask"
    ]
)
internal class MomentInitializeTask : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        TapMomentInternal.regionType = options.region
        // The client id stored here is the one Moment.openTapMoment and getNoticeData later send.
        TapMomentInternal.clientId = options.clientId
        TapTapMomentPlatform.init(context)

        TapActivityLifecycleTracker.registerActivityLifecycleCallbacks(object :
            TapActivityLifecycleCallbacks {
            // Pause is reported with the stop code, not with a separate pause code.
            override fun onActivityPaused(activity: Activity) {
                TapTapMoment.tapMomentCallback?.onCallback(Constant.CALLBACK_CODE_ON_STOP, "")
            }

            override fun onActivityResumed(activity: Activity) {
                TapTapMoment.tapMomentCallback?.onCallback(Constant.CALLBACK_CODE_ON_RESUME, "")
            }
        })
        registerBroadcast()

        // This is sent only if a callback is already registered at this point.
        // MomentTracker.trackInit runs either way.
        TapTapMoment.tapMomentCallback?.onCallback(Constant.CALLBACK_CODE_INIT_SUCCESS, "")
        MomentTracker.trackInit()
    }

    private fun registerBroadcast() {
        val broadcastManager = SimpleLocalBroadcastManager.getInstance()
        broadcastManager.unRegisterReceiver()
        broadcastManager.registerReceiver { action, params ->
            val callback = TapTapMoment.tapMomentCallback ?: return@registerReceiver
            // Actions not listed have no effect, since the when has no else branch.
            when (action) {
                Constant.TAP_MOMENT_APPEAR_ACTION -> {
                    callback.onCallback(Constant.CALLBACK_CODE_MOMENT_APPEAR, "")
                }
                Constant.TAP_MOMENT_DISAPPEAR_ACTION -> {
                    callback.onCallback(Constant.CALLBACK_CODE_MOMENT_DISAPPEAR, "")
                }
                Constant.TAP_MOMENT_PUBLISH_SUCCESS_ACTION -> {
                    // Tracking runs before the callback and uses the current publish session id,
                    // so the success, fail and cancel records all use the session held in
                    // TapMomentInternal.
                    MomentTracker.trackSuccess("publish", TapMomentInternal.currentPublishSessionId)
                    callback.onCallback(Constant.CALLBACK_CODE_PUBLISH_SUCCESS, "")
                }
                Constant.TAP_MOMENT_PUBLISH_FAIL_ACTION -> {
                    // No failure detail reaches tracking: the code is fixed at -1 and the message
                    // at publish fail.
                    MomentTracker.trackFail(
                        "publish",
                        TapMomentInternal.currentPublishSessionId,
                        errorCode = -1,
                        errorMessage = "publish fail"
                    )
                    callback.onCallback(Constant.CALLBACK_CODE_PUBLISH_FAIL, "")
                }
                Constant.TAP_MOMENT_PUBLISH_CANCEL_ACTION -> {
                    MomentTracker.trackCancel("publish", TapMomentInternal.currentPublishSessionId)
                    callback.onCallback(Constant.CALLBACK_CODE_PUBLISH_CANCEL, "")
                }
                Constant.TAP_MOMENT_CLOSE_CANCEL_ACTION -> {
                    callback.onCallback(Constant.CALLBACK_CODE_CLOSE_CANCEL, "")
                }
                Constant.TAP_MOMENT_CLOSE_CONFIRM_ACTION -> {
                    callback.onCallback(Constant.CALLBACK_CODE_CLOSE_CONFIRM, "")
                }
                Constant.TAP_MOMENT_LOGIN_SUCCESS_ACTION -> {
                    // Login success and scene events are the only actions that pass a params
                    // entry, token or event, as the second argument. All others pass an empty
                    // string.
                    callback.onCallback(
                        Constant.CALLBACK_CODE_LOGIN_SUCCESS,
                        params["token"]
                    )
                }
                Constant.TAP_MOMENT_SCENE_EVENT_ACTION -> {
                    callback.onCallback(
                        Constant.CALLBACK_CODE_SCENE_EVENT,
                        params["event"]
                    )
                }
            }
        }
    }
}
