/*
 * Builds analytics records for moment actions (init, start, success, fail and cancel) and sends
 * them through an open-log reporter that is looked up lazily from ServiceManager. Each track
 * method puts func_name and session_id together with the caller's params into one string map. It
 * serializes that map to JSON and reports it under a single "args" key, tagged with the action
 * name. If serialization throws, the literal text "json convert error" is sent in its place.
 */
package com.taptap.sdk.moment

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.serialization.serializer

private const val ACTION_CANCEL = "cancel"
private const val ACTION_FAIL = "fail"
private const val ACTION_INIT = "init"
private const val ACTION_START = "start"
private const val ACTION_SUCCESS = "success"

internal object MomentTracker {

    /**
     * Resolved on first access, which happens when the first report is made.
     */
    private val openLogService: OpenLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    /**
     * Built once from the service. When it is null, reportBizLog still writes the local log line,
     * but nothing is reported.
     */
    private val loggerHelper: ITapOpenlog? by lazy {
        openLogService.obtainOpenlog("TapMoment", "4.5.4")
    }

    private fun reportBizLog(action: String, paramMap: Map<String, String> = mapOf()) {
        TapLogger.logi("TapMomentLog", "reportBizLog: action=$action, params=$paramMap")
        loggerHelper?.reportBusinessLog(action, paramMap)
    }

    // Serializes the tracking arguments; null when serialization fails
    private fun toJsonString(map: Map<String, String>): String? = try {
        val json = TapJson.json
        // A String-to-String map encodes as a flat JSON object, for example
        // {"func_name":"start","session_id":"s1"}.
        json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), map)
    } catch (e: Exception) {
        TapLogger.loge("TapJson", null, e)
        null
    }

    internal fun trackCancel(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val map = mutableMapOf("func_name" to funcName, "session_id" to sessionId)
        // putAll runs after the fixed keys, so a params entry named func_name or session_id
        // overwrites the argument; for example, params of session_id="x" replaces sessionId.
        map.putAll(params)
        reportBizLog(ACTION_CANCEL, mapOf("args" to (toJsonString(map) ?: "json convert error")))
    }

    internal fun trackFail(
        funcName: String,
        sessionId: String,
        params: Map<String, String> = emptyMap(),
        errorCode: Int? = null,
        errorMessage: String? = null
    ) {
        val map = mutableMapOf("func_name" to funcName, "session_id" to sessionId)
        map.putAll(params)
        // The error fields are added after params, so they override any error_code or error_msg
        // given there. A null value leaves its key absent.
        if (errorCode != null) {
            map["error_code"] = errorCode.toString()
        }
        if (errorMessage != null) {
            map["error_msg"] = errorMessage
        }
        reportBizLog(ACTION_FAIL, mapOf("args" to (toJsonString(map) ?: "json convert error")))
    }

    internal fun trackInit() {
        // Init has no session, so the action name itself becomes func_name and args becomes
        // {"func_name":"init"}.
        val map = mutableMapOf("func_name" to ACTION_INIT)
        reportBizLog(ACTION_INIT, mapOf("args" to (toJsonString(map) ?: "json convert error")))
    }

    internal fun trackStart(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val map = mutableMapOf("func_name" to funcName, "session_id" to sessionId)
        map.putAll(params)
        reportBizLog(ACTION_START, mapOf("args" to (toJsonString(map) ?: "json convert error")))
    }

    internal fun trackSuccess(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val map = mutableMapOf("func_name" to funcName, "session_id" to sessionId)
        map.putAll(params)
        reportBizLog(ACTION_SUCCESS, mapOf("args" to (toJsonString(map) ?: "json convert error")))
    }
}
