package com.taptap.sdk.moment

import android.app.Activity
import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleCallbacks
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleTracker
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
        // Region and client id are stored first, because openTapMoment and getNoticeData read
        // clientId from TapMomentInternal.
        TapMomentInternal.regionType = options.region
        TapMomentInternal.clientId = options.clientId
        TapTapMomentPlatform.init(context)

        TapActivityLifecycleTracker.registerActivityLifecycleCallbacks(object :
            TapActivityLifecycleCallbacks {
            // Pause and resume of any activity are forwarded as 500 and 600; with no callback set,
            // nothing is sent.
            override fun onActivityPaused(activity: Activity) {
                TapTapMoment.tapMomentCallback?.onCallback(500, "")
            }

            override fun onActivityResumed(activity: Activity) {
                TapTapMoment.tapMomentCallback?.onCallback(600, "")
            }
        })
        registerBroadcast()

        // 40000 reaches only a callback that was already set when execute runs; one set later
        // never gets it.
        TapTapMoment.tapMomentCallback?.onCallback(40000, "")
        MomentTracker.trackInit()
    }

    private fun registerBroadcast() {
        val broadcastManager = SimpleLocalBroadcastManager.getInstance()
        // Any earlier receiver is removed first, so running this task again does not leave two
        // receivers registered.
        broadcastManager.unRegisterReceiver()
        broadcastManager.registerReceiver { action, params ->
            val callback = TapTapMoment.tapMomentCallback ?: return@registerReceiver
            when (action) {
                "appear.moment.taptap.action" -> {
                    callback.onCallback(30000, "")
                }
                "disappear.moment.taptap.action" -> {
                    callback.onCallback(30100, "")
                }
                "publish_success.moment.taptap.action" -> {
                    // Publish outcomes are tracked against the current publish session id before
                    // the callback is told.
                    MomentTracker.trackSuccess("publish", TapMomentInternal.currentPublishSessionId)
                    callback.onCallback(10000, "")
                }
                "publish_fail.moment.taptap.action" -> {
                    MomentTracker.trackFail(
                        "publish",
                        TapMomentInternal.currentPublishSessionId,
                        errorCode = -1,
                        errorMessage = "publish fail"
                    )
                    callback.onCallback(10100, "")
                }
                "publish_cancel.moment.taptap.action" -> {
                    MomentTracker.trackCancel("publish", TapMomentInternal.currentPublishSessionId)
                    callback.onCallback(10200, "")
                }
                "close_cancel.moment.taptap.action" -> {
                    callback.onCallback(50000, "")
                }
                "close_confirm.moment.taptap.action" -> {
                    callback.onCallback(50100, "")
                }
                "login_success.moment.taptap.action" -> {
                    callback.onCallback(
                        60000,
                        params["token"]
                    )
                }
                "scene_event.moment.taptap.action" -> {
                    callback.onCallback(
                        70000,
                        params["event"]
                    )
                }
            }
        }
    }
}
