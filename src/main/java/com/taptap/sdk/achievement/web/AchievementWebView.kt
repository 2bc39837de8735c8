package com.taptap.sdk.achievement.web

import org.json.JSONException
import org.json.JSONObject

// Ways a bridge message can be handed to the page
private const val EXEC_SCRIPT = 1
private const val LOAD_URL = 2
private const val LOAD_URL_WITH_HEADERS = 3
private const val HANDLE_MESSAGE = 4

private const val JS_BRIDGE_NAME = "TapSDKApi"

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
