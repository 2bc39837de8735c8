/*
 * Startup task whose only work is recording a review initialization event through the tracker.
 */
package com.taptap.sdk.review.internal

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

/**
 * Dependencies are given as fully qualified class name strings, not as class references.
 */
@Initialize(
  dependsOn = [
    "com.taptap.sdk.gid.internal.GidInitializeTask",
    "com.taptap.sdk.db.internal.DBInitializeTask",
    "com.taptap.sdk.login.internal.LoginInitializeTask",
  ]
)
internal class ReviewInitializeTask : InitializeTask {

  override fun execute(context: Context, options: TapTapSdkOptions) {
    ReviewTracker.trackInit()
  }
}
