// Small working replacement for the TapTap SDK foundation: whether TapTapSdk.init has completed.
package com.taptap.sdk.initializer.api.check

import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.kit.internal.TapLogger

object TapSdkChecker {
    fun checkInitialize(): Boolean {
        val initialized = TapTapSdk.isInitialized()
        if (!initialized) {
            TapLogger.loge("TapSdkChecker", "TapTapSdk is not initialized, call TapTapSdk.init first")
        }
        return initialized
    }
}
