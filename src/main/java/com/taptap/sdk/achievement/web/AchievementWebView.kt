/*
 * Bridges the achievement page and native code in both directions. The page calls postMessage on
 * the object exposed as TapSDKApi, and the text is moved to the main thread. There it is parsed by
 * jsonToMessage and routed by handlerName to a handler added with registerHandler. The handler's
 * result is wrapped as a reply whose responseId is the call's callbackId, turned into JSON by
 * messageToJson, and evaluated as a call to the page's receiver. The handler map and
 * evaluateJavascript are only touched on the main looper.
 */
package com.taptap.sdk.achievement.web

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.taptap.sdk.achievement.internal.logInfo
import org.json.JSONException
import org.json.JSONObject

// Ways a bridge message can be handed to the page
private const val EXEC_SCRIPT = 1
private const val LOAD_URL = 2
private const val LOAD_URL_WITH_HEADERS = 3
private const val HANDLE_MESSAGE = 4

private const val JS_BRIDGE_NAME = "TapSDKApi"

// The page's function that takes native's answers
private const val JS_RECEIVER = "WebViewJavascriptBridge._handleMessageFromNative"

/**
 * Missing keys leave fields null; if a read throws, the fields read so far are kept. For example
 * {"handlerName":"getCommonParams","callbackId":"cb_1"} gives a message with data null.
 */
internal fun jsonToMessage(jo: JSONObject): WebViewJavascriptBridgeMessage {
    val message = WebViewJavascriptBridgeMessage()
    try {
        if (jo.has("callbackId")) {
            message.callbackId = jo.getString("callbackId")
        }
        if (jo.has("data")) {
            message.data = jo.get("data")
        }
        if (jo.has("handlerName")) {
            message.handlerName = jo.getString("handlerName")
        }
        if (jo.has("responseId")) {
            message.responseId = jo.getString("responseId")
        }
        if (jo.has("responseData")) {
            message.responseData = jo.get("responseData")
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return message
}

/**
 * Null fields are left out. A reply with responseId "cb_1" and a String result gives
 * {"responseId":"cb_1","responseData":"..."}, so the result reaches the page as a JSON string.
 */
internal fun messageToJson(message: WebViewJavascriptBridgeMessage): JSONObject {
    val jo = JSONObject()
    try {
        if (message.callbackId != null) {
            jo.put("callbackId", message.callbackId)
        }
        if (message.data != null) {
            jo.put("data", message.data)
        }
        if (message.handlerName != null) {
            jo.put("handlerName", message.handlerName)
        }
        if (message.responseId != null) {
            jo.put("responseId", message.responseId)
        }
        if (message.responseData != null) {
            jo.put("responseData", message.responseData)
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return jo
}

/**
 * The achievement page's web view. The page calls a native handler with
 * `window.TapSDKApi.postMessage(json)`, json being `{"handlerName": .., "data": .., "callbackId": ..}`;
 * the handler's result comes back through `WebViewJavascriptBridge._handleMessageFromNative(
 * {"responseId": callbackId, "responseData": result})`.
 */
internal class AchievementWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * A plain HashMap with no locking; registration and lookup both run on the main thread.
     * Registering the same name twice keeps the later handler.
     */
    private val handlers = HashMap<String, WebViewJsbHandler>()

    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                EXEC_SCRIPT -> evaluateJavascript(msg.obj as String, null)
                HANDLE_MESSAGE -> handleBridgeMessage(msg.obj as String)
            }
        }
    }

    init {
        // Exposes this view to page scripts; only its @JavascriptInterface methods can be called
        // from the page.
        addJavascriptInterface(this, JS_BRIDGE_NAME)
    }

    fun registerHandler(name: String, handler: WebViewJsbHandler) {
        handlers[name] = handler
    }

    /**
     * The page's entry point. The page's thread is not the main one, so the call is handed over.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleBridgeMessage(message)
        } else {
            // The message's text is passed as obj and handled later by mainHandler's
            // HANDLE_MESSAGE case.
            mainHandler.obtainMessage(HANDLE_MESSAGE, message).sendToTarget()
        }
    }

    private fun handleBridgeMessage(text: String) {
        try {
            val message = jsonToMessage(JSONObject(text))
            // An unknown or missing handlerName drops the message, and the page's callback never
            // fires.
            val handler = handlers[message.handlerName] ?: return
            val callbackId = message.callbackId
            handler.handleData(message.data, object : WebViewJsbResultCallback {
                override fun onResult(result: String) {
                    // Calls sent without a callbackId get no reply; the result is discarded.
                    if (callbackId != null) {
                        sendToPage(WebViewJavascriptBridgeMessage(responseId = callbackId, responseData = result))
                    }
                }
            })
        } catch (e: JSONException) {
            logInfo("jsb message not handled: ${e.message}")
        }
    }

    private fun sendToPage(message: WebViewJavascriptBridgeMessage) {
        // e.g.
        // WebViewJavascriptBridge._handleMessageFromNative({"responseId":"cb_1","responseData":"..."});
        // JSONObject's output escapes strings, so it is a valid JavaScript object literal.
        val script = "$JS_RECEIVER(${messageToJson(message)});"
        // A handler may call back from any thread, so off-main calls are posted to mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null)
        } else {
            mainHandler.obtainMessage(EXEC_SCRIPT, script).sendToTarget()
        }
    }
}
