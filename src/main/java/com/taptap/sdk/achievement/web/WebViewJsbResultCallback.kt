package com.taptap.sdk.achievement.web

/**
 * Answers the page's call: the result text goes back to the page as the call's response data.
 */
internal interface WebViewJsbResultCallback {
    fun onResult(result: String)
}
