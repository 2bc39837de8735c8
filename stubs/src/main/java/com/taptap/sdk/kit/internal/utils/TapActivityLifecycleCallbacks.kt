// Small working replacement for the TapTap SDK foundation: what TapActivityLifecycleTracker tells its
// listeners.
package com.taptap.sdk.kit.internal.utils

import android.app.Activity

interface TapActivityLifecycleCallbacks {
    fun onActivityPaused(activity: Activity)

    fun onActivityResumed(activity: Activity)
}
