/*
 * Status codes from verifyEnv and share: zero success, negatives failures.
 */
package com.taptap.sdk.share

object TapTapShareResult {
    const val SUCCESS = 0
    const val ERROR_NOT_INSTALL = -1
    const val ERROR_NOT_SUPPORTED = -2
}
