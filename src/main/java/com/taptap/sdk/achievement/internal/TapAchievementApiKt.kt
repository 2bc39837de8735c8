/*
 * Holds the network plumbing shared by the achievement calls: a lazily built TapHttp client, a
 * single-thread coroutine scope, host selection and a generic JSON POST helper. The client takes
 * its domain from getHost when netApi is first used. The region and RND flag read at that moment
 * therefore fix the host for as long as the object lives. post builds a JSON request from the
 * query and body maps, decodes the response into T, and retries using the request's backoff
 * handler.
 */
@file:JvmName("TapAchievementApiKt")

package com.taptap.sdk.achievement.internal

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.serialization.json.decodeFromJsonElement
import org.json.JSONObject
import java.util.concurrent.Executors

internal val netApi: TapHttp by lazy {
    TapHttp.newBuilder("TapMoment", "4.5.4")
        .enableAuthorization()
        .connectTimeout(10 * 1000)
        .writeTimeout(5 * 1000)
        .readTimeout(5 * 1000)
        .domain(getHost())
        .build()
}

private const val HOST_CN = "tapsdk.tapapis.cn"

private const val HOST_IO = "tapsdk.tapapis.com"

private const val HOST_RND_CN = "tapsdk.api.xdrnd.cn"

private const val HOST_RND_IO = "tapsdk.api.xdrnd.com"

/**
 * Every coroutine launched in this scope runs on one dedicated thread named tap_achievement.
 */
internal val achievementScope: CoroutineScope by lazy {
    CoroutineScope(
        Executors.newSingleThreadExecutor {
            Thread(it, "tap_achievement")
        }.asCoroutineDispatcher()
    )
}

/**
 * Any region type other than 1 falls through to the CN hosts, and isRND picks the RND variant
 * within each region. For example, region 1 with isRND true yields HOST_RND_IO.
 */
internal fun getHost(): String {
    // region type 1 is the IO region
    return if (TapAchievementInternal.getRegionType() == 1) {
        if (TapTapKit.isRND()) {
            HOST_RND_IO
        } else {
            HOST_IO
        }
    } else {
        if (TapTapKit.isRND()) {
            HOST_RND_CN
        } else {
            HOST_CN
        }
    }
}

internal suspend inline fun <reified T> post(
    path: String,
    queryMap: Map<String, String> = mutableMapOf(),
    bodyMap: Map<String, Any> = mutableMapOf()
): Result<T> {
    val request = netApi.postJson(path).apply {
        queryMap.forEach { (k, v) ->
            addQuery(k, v)
        }
        // An empty bodyMap adds no body at all rather than an empty JSON object.
        bodyMap.takeIf { it.isNotEmpty() }?.let {
            val body = JSONObject()
            it.forEach { (k, v) -> body.put(k, v) }
            addBody(body)
        }
    }
    return TapHttpCall<T>(
        request,
        TapHttpParser.SdkDefaultParser { jsonObject ->
            var result: T? = null
            // A null JSON object or a decoding exception leaves result null, and exceptions are
            // logged instead of being thrown.
            try {
                jsonObject?.let {
                    result = TapJson.json.decodeFromJsonElement<T?>(it)
                }
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
            }
            return@SdkDefaultParser result
        },
        TapHttpRetry.SdkDefault(request.backoffHandler)
    ).enqueueResult()
}
