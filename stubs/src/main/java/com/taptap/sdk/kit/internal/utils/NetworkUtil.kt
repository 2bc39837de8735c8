// Small working replacement for the TapTap SDK foundation: whether the device has a connected network.
package com.taptap.sdk.kit.internal.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /**
     * True when the active network is connected. Reading it needs ACCESS_NETWORK_STATE.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
