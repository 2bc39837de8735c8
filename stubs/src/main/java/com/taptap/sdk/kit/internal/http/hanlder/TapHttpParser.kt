// Small working replacement for the TapTap SDK foundation: turns an answer of the TapTap API into a
// result.
package com.taptap.sdk.kit.internal.http.hanlder

import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.http.TapHttpResponse
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

abstract class TapHttpParser<T> {
    abstract fun parse(response: TapHttpResponse): Result<T>

    /**
     * Reads `{"success":true,"data":{...}}` and gives "data" (null when absent) to [parse1]. A
     * non-2xx status, "success" not true, or a null from parse1 is a failure with TapTapException; its
     * message is data.msg when the answer has one, else the HTTP status.
     */
    class SdkDefaultParser<T>(private val parse1: (JsonObject?) -> T?) : TapHttpParser<T>() {
        override fun parse(response: TapHttpResponse): Result<T> {
            val root = try {
                TapJson.json.parseToJsonElement(response.body) as? JsonObject
            } catch (e: SerializationException) {
                null
            }
            val data = root?.get("data") as? JsonObject
            val success = (root?.get("success") as? JsonPrimitive)?.booleanOrNull == true
            if (response.code !in 200..299 || !success) {
                val msg = (data?.get("msg") as? JsonPrimitive)?.contentOrNull
                return Result.failure(TapTapException(msg ?: "request failed: HTTP ${response.code}"))
            }
            val value = parse1(data)
                ?: return Result.failure(TapTapException("unreadable answer data: ${data ?: "none"}"))
            return Result.success(value)
        }
    }
}
