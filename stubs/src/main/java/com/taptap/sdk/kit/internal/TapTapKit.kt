// Small working replacement for the TapTap SDK foundation: the SDK-wide application context (set by
// TapTapSdk.init) and the build flavour.
package com.taptap.sdk.kit.internal

import android.content.Context

object TapTapKit {
    @Volatile
    private var appContext: Context? = null

    /**
     * The application context given to TapTapSdk.init; throws IllegalStateException before init.
     */
    fun getContext(): Context = checkNotNull(appContext) { "TapTapSdk.init has not run" }

    /**
     * RND builds talk to the test hosts; this build is never one.
     */
    fun isRND(): Boolean = false

    internal fun contextOrNull(): Context? = appContext

    internal fun setContext(context: Context) {
        appContext = context
    }
}
