/*
 * Pairs a URL with the headers sent when loading it.
 */
package com.taptap.sdk.achievement.web

typealias Url = String

internal data class RequestInfo(val url: Url, val headers: Map<String, String>)
