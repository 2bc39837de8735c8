/*
 * Wraps android.util.Log, checking AppSDKConfig.isEnabledLogcat on every call, so switching the
 * flag takes effect immediately.
 */
package com.lanbero.gamesdk.common.logs;

import com.lanbero.gamesdk.common.AppSDK;

/**
 * The SDK's log: written to logcat only while AppSDKConfig.isEnabledLogcat is on.
 */
public class Log {
    private static boolean enabled() {
        // Read from the AppSDK singleton each time rather than cached.
        return AppSDK.getInstance().getAppSDKConfig().isEnabledLogcat;
    }

    public static void d(String tag, String msg) {
        if (enabled()) {
            // String.valueOf turns a null msg into the text "null" instead of handing null to
            // android.util.Log.
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled()) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled()) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }
}
