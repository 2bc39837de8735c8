package com.taptap.sdk.moment.legacy.widget

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.moment.constant.Constant
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.legacy.utils.TapTapMomentPlatform
import com.taptap.sdk.moment.legacy.widget.dialog.SecurityJumpAlert
import com.taptap.sdk.moment.wrapper.AccessTokenUtils
import com.taptap.sdk.moment.wrapper.MomentHostUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * The moment page's web view. The page calls native with `window.TapSDKApi.postMessage(json)`,
 * json being `{"handlerName": .., "data": .., "callbackId": ..}`; an answer comes back through
 * `WebViewJavascriptBridge._handleMessageFromNative({"responseId": callbackId, "responseData": ..})`.
 * Handlers: getAccessToken, loginByTap, authDenied (data: the failed response), publishSuccess,
 * publishFail, publishCancel, closeCancel, closeConfirm (also closes the page) and sceneEvent
 * (data: the event). A link off the moment host is only opened after SecurityJumpAlert.
 */
class JavaScriptBridgeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    interface WebViewJavascriptBridgeResponseCallback {
        fun onResult(result: String)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        addJavascriptInterface(this, JS_BRIDGE_NAME)
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                openOutside(request.url)

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                openOutside(Uri.parse(url))
        }
    }

    /**
     * The page's entry point. The page's thread is not the main one, so the call is handed over.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        runOnMain { handleMessage(message) }
    }

    private fun handleMessage(text: String) {
        val message = try {
            JSONObject(text)
        } catch (e: JSONException) {
            TapLogger.loge(TAG, "bridge message is no JSON object", e)
            return
        }
        val callbackId = if (message.has("callbackId")) message.optString("callbackId") else null
        val data = message.optString("data")
        val callback = object : WebViewJavascriptBridgeResponseCallback {
            override fun onResult(result: String) {
                if (callbackId != null) {
                    respond(callbackId, result)
                }
            }
        }
        when (message.optString("handlerName")) {
            "getAccessToken" -> AccessTokenUtils.getAccessToken(callback)
            "loginByTap" -> AccessTokenUtils.loginByTap(TapTapMomentPlatform.getActivity(), callback)
            "authDenied" -> try {
                AccessTokenUtils.authDenied(data, *AUTH_DENIED_ERRORS)
            } catch (e: JSONException) {
                TapLogger.loge(TAG, "authDenied data is no answer", e)
            }
            "publishSuccess" -> broadcast(Constant.TAP_MOMENT_PUBLISH_SUCCESS_ACTION)
            "publishFail" -> broadcast(Constant.TAP_MOMENT_PUBLISH_FAIL_ACTION)
            "publishCancel" -> broadcast(Constant.TAP_MOMENT_PUBLISH_CANCEL_ACTION)
            "closeCancel" -> broadcast(Constant.TAP_MOMENT_CLOSE_CANCEL_ACTION)
            "closeConfirm" -> {
                TapTapMomentPlatform.closeMomentDialog()
                broadcast(Constant.TAP_MOMENT_CLOSE_CONFIRM_ACTION)
            }
            "sceneEvent" -> broadcast(Constant.TAP_MOMENT_SCENE_EVENT_ACTION, mapOf("event" to data))
        }
    }

    private fun broadcast(action: String, params: Map<String, String> = emptyMap()) {
        SimpleLocalBroadcastManager.getInstance().sendBroadcast(action, params)
    }

    private fun respond(callbackId: String, result: String) {
        val answer = JSONObject().put("responseId", callbackId).put("responseData", result)
        runOnMain { evaluateJavascript("$JS_RECEIVER($answer);", null) }
    }

    private fun openOutside(uri: Uri): Boolean {
        if (uri.host == Uri.parse(MomentHostUtils.getMomentUrl()).host) {
            return false
        }
        SecurityJumpAlert().show(TapTapMomentPlatform.getActivity().fragmentManager, uri)
        return true
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    private companion object {
        const val TAG = "JavaScriptBridgeWebView"
        const val JS_BRIDGE_NAME = "TapSDKApi"
        const val JS_RECEIVER = "WebViewJavascriptBridge._handleMessageFromNative"

        /**
         * Errors of a failed answer that mean the account's token is no longer good.
         */
        val AUTH_DENIED_ERRORS = arrayOf("access_denied", "invalid_token")
    }
}
