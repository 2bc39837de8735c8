/*
 * Native code run for one named bridge call; it answers through the callback.
 */
package com.taptap.sdk.achievement.web

import org.json.JSONException

internal interface WebViewJsbHandler {
    @Throws(JSONException::class)
    fun handleData(data: Any?, callback: WebViewJsbResultCallback?)
}
