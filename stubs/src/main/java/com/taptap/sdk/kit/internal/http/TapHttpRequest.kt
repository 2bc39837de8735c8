// Small working replacement for the TapTap SDK foundation: one request of a TapHttp client (path,
// query, headers, JSON body), sent by TapHttpCall.
package com.taptap.sdk.kit.internal.http

import com.taptap.sdk.kit.internal.http.hanlder.TapHttpBackoffHandler
import org.json.JSONObject

class TapHttpRequest internal constructor(
    internal val http: TapHttp,
    internal val method: String,
    internal val path: String
) {
    internal val queries = LinkedHashMap<String, String>()
    internal val headers = LinkedHashMap<String, String>()
    internal var body: JSONObject? = null

    /**
     * The waits between retries of this request.
     */
    val backoffHandler = TapHttpBackoffHandler()

    fun addQuery(key: String, value: String): TapHttpRequest = apply { queries[key] = value }

    fun addHeader(key: String, value: String): TapHttpRequest = apply { headers[key] = value }

    fun addBody(body: JSONObject): TapHttpRequest = apply { this.body = body }
}

/**
 * Status code and body text of an answer.
 */
class TapHttpResponse(val code: Int, val body: String)
