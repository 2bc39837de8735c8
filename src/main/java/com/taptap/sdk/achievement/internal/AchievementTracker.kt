/*
 * Records achievement SDK calls as business log events. Each track method builds a string map of
 * call details, encodes it to a JSON string with TapJson and passes it under the single key "args"
 * to reportBizLog. reportBizLog then reports it through runAsync with the action name "init",
 * "start", "success" or "fail". The open-log helper is created on first use from the injected
 * OpenLogService.
 */
package com.taptap.sdk.achievement.internal

import com.taptap.sdk.achievement.extensions.runAsync
import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import kotlinx.coroutines.Job
import kotlinx.serialization.serializer

internal object AchievementTracker {
    private val openLogService: OpenLogService by ServiceManagerComponent.inject()
    /**
     * Lazy, and first read inside the runAsync block, so obtainOpenlog runs on the first report
     * rather than when this object loads.
     */
    private val loggerHelper by lazy {
        openLogService.obtainOpenlog(
            "TapAchievement",
            "4.5.4"
        )
    }

    internal fun trackInit() {
        val map = mutableMapOf<String, String>().apply {
            put("func_name", "init")
        }

        // An encoding failure does not drop the event: args becomes null and the literal "json
        // convert error" is reported in its place.
        val args = try {
            val json = TapJson.json
            json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), map)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog("init", mapOf("args" to (args ?: "json convert error")))
    }

    internal fun trackStart(
        funcName: String,
        sessionId: String,
        achievementId: String = ""
    ) {
        val map = mutableMapOf<String, String>().apply {
            put("func_name", funcName)
            put("session_id", sessionId)
            // An empty achievementId, the default, is left out. For example trackStart("unlock",
            // "s1") encodes {"func_name":"unlock","session_id":"s1"}.
            if (achievementId.isNotEmpty()) {
                put("achievement_id", achievementId)
            }
        }
        val args = try {
            val json = TapJson.json
            json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), map)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog("start", mapOf("args" to (args ?: "json convert error")))
    }

    internal fun trackSuccess(
        funcName: String,
        sessionId: String,
        achievementId: String = "",
    ) {
        val map = mutableMapOf<String, String>().apply {
            put("func_name", funcName)
            put("session_id", sessionId)
            if (achievementId.isNotEmpty()) {
                put("achievement_id", achievementId)
            }
        }
        val args = try {
            val json = TapJson.json
            json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), map)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog("success", mapOf("args" to (args ?: "json convert error")))
    }

    internal fun trackFail(
        funcName: String,
        sessionId: String,
        achievementId: String = "",
        errorCode: Int? = null,
        errorMessage: String? = null
    ) {
        val map = mutableMapOf<String, String>().apply {
            put("func_name", funcName)
            put("session_id", sessionId)
            // Null error fields are omitted. Because the map holds only strings, errorCode 1001 is
            // stored as "1001".
            if (errorCode != null){
                put("error_code", errorCode.toString())
            }
            if (errorMessage != null){
                put("error_msg", errorMessage)
            }
            if (achievementId.isNotEmpty()) {
                put("achievement_id", achievementId)
            }
        }
        val args = try {
            val json = TapJson.json
            json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), map)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog("fail", mapOf("args" to (args ?: "json convert error")))
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private fun reportBizLog(action: String, paramMap: Map<String, String> = emptyMap()): Job =
        runAsync {
            TapLogger.logi("TapAchievementLog", "reportBizLog: action=$action, params=$paramMap")
            // If the helper is null, nothing is reported, though the logi line above has already
            // printed the event.
            loggerHelper?.reportBusinessLog(action, paramMap)
        }
}
