/*
 * Fetches the reminder notice for a client from the feed endpoint and decodes it into a NoticeInfo
 * result. A client-identifying X-UA string is built from the region and the default locale,
 * URL-encoded, and appended to the client_id query value, so both travel in one parameter. The
 * call uses the SDK default parser and retry policy and suspends until the result arrives.
 */
package com.taptap.sdk.moment.wrapper

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.moment.TapMomentApi
import com.taptap.sdk.moment.TapMomentInternal
import com.taptap.sdk.moment.legacy.entity.NoticeInfo
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

class NoticeUtils private constructor() {

    companion object {
        @Throws(UnsupportedEncodingException::class)
        private fun encodeXua(): String {
            // PN depends on region type 0 versus any other value; LANG and LOC come from the
            // default Locale, for example "en" and "US".
            val xu = "V=1&" +
                    "PN=${if (TapMomentInternal.regionType == 0) "itkMoments" else "itkMomentsIntl"}" +
                    "&VN_CODE=405040000" +
                    "&VN=4.5.4" +
                    "&LANG=${Locale.getDefault().language}" +
                    "&LOC=${Locale.getDefault().country}"
            return URLEncoder.encode(xu, "UTF-8")
        }

        suspend fun getNoticeInfo(clientId: String): Result<NoticeInfo> {
            val name = "client_id"
            // The encoded X-UA is appended to the client id value
            val clientXua = try {
                "&X-UA=${encodeXua()}"
            } catch (e: UnsupportedEncodingException) {
                ""
            }
            val value = clientId + clientXua
            val query = mapOf(name to value)
            val headers = emptyMap<String, String>()
            val request = TapMomentApi.netApi.get("/feed/v1/reminder-with-user")
            for ((key, queryValue) in query) {
                request.addQuery(key, queryValue)
            }
            for ((key, headerValue) in headers) {
                request.addHeader(key, headerValue)
            }
            return TapHttpCall<NoticeInfo>(
                request,
                TapHttpParser.SdkDefaultParser { jsonObject: JsonObject? ->
                    if (jsonObject == null) {
                        null
                    } else {
                        try {
                            TapJson.json.decodeFromJsonElement<NoticeInfo?>(jsonObject)
                        } catch (e: Exception) {
                            TapLogger.loge("TapJson", throwable = e)
                            null
                        }
                    }
                },
                TapHttpRetry.SdkDefault(request.backoffHandler)
            ).enqueueResult()
        }
    }
}
