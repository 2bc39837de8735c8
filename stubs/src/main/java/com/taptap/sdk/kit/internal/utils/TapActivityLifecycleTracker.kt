// Small working replacement for the TapTap SDK foundation: follows the app's activities (registered on
// the Application at TapTapSdk.init) to know the one on top and to pass pause/resume to listeners.
package com.taptap.sdk.kit.internal.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object TapActivityLifecycleTracker {
    @Volatile
    private var topActivity: WeakReference<Activity>? = null
    private val callbacks = CopyOnWriteArrayList<TapActivityLifecycleCallbacks>()
    private var trackedApplication: Application? = null

    /**
     * The activity resumed last, until it is destroyed; null before TapTapSdk.init.
     */
    fun getTopActivity(): Activity? = topActivity?.get()

    fun registerActivityLifecycleCallbacks(callback: TapActivityLifecycleCallbacks) {
        callbacks.add(callback)
    }

    /**
     * [current] (the Activity given to TapTapSdk.init, if it was one) is the top one until another
     * resumes. The Application is watched once, however often init runs.
     */
    @Synchronized
    internal fun start(application: Application, current: Activity?) {
        if (current != null) {
            topActivity = WeakReference(current)
        }
        if (trackedApplication === application) {
            return
        }
        trackedApplication = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                topActivity = WeakReference(activity)
                callbacks.forEach { it.onActivityResumed(activity) }
            }

            override fun onActivityPaused(activity: Activity) {
                callbacks.forEach { it.onActivityPaused(activity) }
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (topActivity?.get() === activity) {
                    topActivity = null
                }
            }
        })
    }
}
