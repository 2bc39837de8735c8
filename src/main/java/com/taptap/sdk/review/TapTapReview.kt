/*
 * Public entry point that opens the review flow only after the SDK initialization check passes.
 */
package com.taptap.sdk.review

import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.review.internal.TapReviewInternal
import kotlin.jvm.JvmStatic

object TapTapReview {
  @JvmStatic
  fun openReview() {
    if (!TapSdkChecker.checkInitialize()) {
      return
    }
    TapReviewInternal.openReview()
  }
}
