/*
 * Builds tracking events for the share module and hands them to an open log that it gets lazily
 * from the service manager. Each track method puts func_name, and in most methods session_id and
 * extra params, into a string map. It encodes that map as JSON and reports it as the single args
 * entry under the method's action name. If encoding fails, a fixed error text is sent in place of
 * the JSON, so the event is not lost.
 */
package com.taptap.sdk.share.internal

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import kotlinx.serialization.serializer

/* tap log*/
private const val ACTION_INIT = "init"

/**
 * Action names are passed to reportBusinessLog as the event type, one per tracked stage.
 */
private const val ACTION_START = "start"

private const val ACTION_SUCCESS = "success"

private const val ACTION_FAIL = "fail"

private const val ACTION_CANCEL = "cancel"

internal object ShareTracker {

    /**
     * Touching ServiceManagerComponent forces its object initialization before the lazy service
     * lookup below can run.
     */
    init {
        ServiceManagerComponent
    }

    private val openLogService by lazy {
        // Resolved on first use; a null lookup would fail this non-null cast.
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    private val loggerHelper by lazy {
        // Obtained once and reused; if it is null, reportBizLog only writes the local log line.
        openLogService.obtainOpenlog("TapShare", "4.5.4")
    }

    /**
     * 业务 logger
     */
    private fun reportBizLog(action: String, paramMap: Map<String, String> = emptyMap()) {
        TapLogger.logi("TapShareLog", "reportBizLog: action=$action, params=$paramMap")
        loggerHelper?.reportBusinessLog(action, paramMap)
    }

    @JvmStatic
    fun trackFail(
        funcName: String,
        sessionId: String,
        params: Map<String, String> = emptyMap(),
        errorCode: Int? = null,
        errorMessage: String? = null
    ) {
        val logMap = mutableMapOf<String, String>(
            "func_name" to funcName,
            "session_id" to sessionId
        ).apply {
            // Params are added after the fixed keys, so a params entry named func_name or
            // session_id replaces them.
            putAll(params)
        }
        // Error fields are added only when given; e.g. trackFail("share", "s1", errorCode = -1)
        // reports args {"func_name":"share","session_id":"s1","error_code":"-1"}.
        errorCode?.let {
            logMap.put("error_code", "$it")
        }
        errorMessage?.let {
            logMap.put("error_msg", it)
        }
        val encoded = try {
            val json = TapJson.json
            json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), logMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        // The event is still reported when encoding throws, with the placeholder text as args.
        val toLog = encoded ?: "json convert error"
        reportBizLog(ACTION_FAIL, mapOf("args" to toLog))
    }

    @JvmStatic
    fun trackInit() {
        // Init has no session, so only func_name is sent.
        val logMap = mutableMapOf<String, String>(
            "func_name" to "init"
        )
        val encoded = try {
            val json = TapJson.json
            json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), logMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        val toLog = encoded ?: "json convert error"
        reportBizLog(ACTION_INIT, mapOf("args" to toLog))
    }

    @JvmStatic
    fun trackStart(
        funcName: String,
        sessionId: String,
        params: Map<String, String> = emptyMap()
    ) {
        val logMap = mutableMapOf<String, String>(
            "func_name" to funcName,
            "session_id" to sessionId
        ).apply {
            // As in trackFail, caller params can replace func_name or session_id.
            putAll(params)
        }
        val encoded = try {
            val json = TapJson.json
            json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), logMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        val toLog = encoded ?: "json convert error"
        reportBizLog(ACTION_START, mapOf("args" to toLog))
    }

    @JvmStatic
    fun trackSuccess(
        funcName: String,
        sessionId: String,
        params: Map<String, String> = emptyMap()
    ) {
        val logMap = mutableMapOf<String, String>(
            "func_name" to funcName,
            "session_id" to sessionId
        ).apply {
            // Same map and fallback as trackStart; only the reported action differs.
            putAll(params)
        }
        val encoded = try {
            val json = TapJson.json
            json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), logMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        val toLog = encoded ?: "json convert error"
        reportBizLog(ACTION_SUCCESS, mapOf("args" to toLog))
    }
}
