/*
 * Provides one shared HTTP client for the moment feature and a generic GET helper that returns a
 * typed Result. The client is built lazily with authorization enabled, and its host is read once,
 * when it is first built. get adds the query and header entries to the request and decodes the
 * payload into T through TapJson. It then runs the call with the default retry policy, using the
 * request's own backoff handler.
 */
package com.taptap.sdk.moment

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.serializer

object TapMomentApi {
    /**
     * host is evaluated only here, so a later change to regionType does not move an already-built
     * client.
     */
    val netApi: TapHttp by lazy {
        TapHttp
            .newBuilder("TapMoment", "4.5.4")
            .enableAuthorization()
            .domain(host)
            .connectTimeout(10000)
            .writeTimeout(5000)
            .readTimeout(5000)
            .build()
    }

    /**
     * Inline with reified T, so the serializer for the concrete type is resolved at each call
     * site.
     */
    @JvmStatic
    suspend inline fun <reified T> get(
        path: String,
        queryMap: Map<String, String>,
        headerMap: Map<String, String> = emptyMap()
    ): Result<T> {
        val request = netApi.get(path)
        queryMap.forEach { (key, value) -> request.addQuery(key, value) }
        headerMap.forEach { (key, value) -> request.addHeader(key, value) }
        // A decode exception is logged and turned into null instead of being thrown, and a null
        // payload also gives null.
        val parser = TapHttpParser.SdkDefaultParser<T>(
            parse1 = { jsonElement ->
                jsonElement?.let {
                    try {
                        val json = TapJson.json
                        json.decodeFromJsonElement(json.serializersModule.serializer<T?>(), it)
                    } catch (e: Exception) {
                        TapLogger.loge("TapJson", null, e)
                        null
                    }
                }
            }
        )
        return TapHttpCall(request, parser, TapHttpRetry.SdkDefault(request.backoffHandler)).enqueueResult()
    }

    /**
     * A regionType of 1 selects the international host pair and any other value selects the other
     * pair. isRND then picks the dev host within that pair.
     */
    val host: String
        get() = if (TapMomentInternal.regionType == 1) {
            // 国际
            if (TapTapKit.isRND()) "api-dev-intl.example" else "api-intl.example"
        } else {
            if (TapTapKit.isRND()) "api-dev-cn.example" else "api-cn.example"
        }
}
