// Small working replacement for the TapTap SDK foundation: a module's start-up work, run by
// TapTapSdk.init.
package com.taptap.sdk.startup.task

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions

interface InitializeTask {
    /**
     * [context] is the application context.
     */
    fun execute(context: Context, options: TapTapSdkOptions)
}
