package com.taptap.sdk.review.internal

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.serialization.serializer

/**
 * The review module's business log. Each event's fields go as one JSON text under "args".
 */
internal object ReviewTracker {
    private const val ACTION_INIT = "init"
    private const val ACTION_START = "start"
    private const val ACTION_SUCCESS = "success"
    private const val ACTION_FAIL = "fail"

    private val openLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    /**
     * May be null, in which case reports only reach the local log.
     */
    private val loggerHelper by lazy {
        openLogService.obtainOpenlog("TapReview", "4.5.4")
    }

    private fun reportBizLog(action: String, map: Map<String, String>) {
        val args = try {
            val json = TapJson.json
            json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), map)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        val params = mapOf("args" to (args ?: "json convert error"))
        TapLogger.logi("TapReviewLog", "reportBizLog: action=$action, params=$params")
        loggerHelper?.reportBusinessLog(action, params)
    }

    fun trackInit() {
        reportBizLog(ACTION_INIT, mapOf("func_name" to ACTION_INIT))
    }

    fun trackStart(funcName: String, sessionId: String) {
        reportBizLog(ACTION_START, mapOf("func_name" to funcName, "session_id" to sessionId))
    }

    fun trackSuccess(funcName: String, sessionId: String) {
        reportBizLog(ACTION_SUCCESS, mapOf("func_name" to funcName, "session_id" to sessionId))
    }

    fun trackFail(funcName: String, sessionId: String, errorMessage: String) {
        reportBizLog(
            ACTION_FAIL,
            mapOf("func_name" to funcName, "session_id" to sessionId, "error_msg" to errorMessage)
        )
    }
}
