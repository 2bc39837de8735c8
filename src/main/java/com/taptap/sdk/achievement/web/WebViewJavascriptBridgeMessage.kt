/*
 * One bridge message: either a call from the page (handlerName, data, callbackId) or a reply to
 * one (responseId, responseData).
 */
package com.taptap.sdk.achievement.web

internal data class WebViewJavascriptBridgeMessage(
    /**
     * 网页发给Native端的数据
     */
    var data: Any? = null,
    var callbackId: String? = null,
    var handlerName: String? = null,

    /**
     * WebCallback 回调
     */
    var responseId: String? = null,
    var responseData: Any? = null
)
