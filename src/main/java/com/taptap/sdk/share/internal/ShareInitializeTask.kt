/*
 * Startup task, declared as depending on the gid and db initialize tasks, whose run only sends the
 * share module's init event through ShareTracker.
 */
package com.taptap.sdk.share.internal

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

@Initialize(dependsOn = ["com.taptap.sdk.gid.internal.GidInitializeTask", "com.taptap.sdk.db.internal.DBInitializeTask"])
internal class ShareInitializeTask : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        ShareTracker.trackInit()
    }
}
