/*
 * Stores each logged-in account's pending achievement operations in key-value storage. Increments
 * and unlocks are kept under two separate keys. Each value is a JSON object that maps a session id
 * to a serialized AchievementLocalData string. Every method first resolves the current account's
 * openId through the login service and returns null or does nothing when there is none. The
 * storage name is built from that openId by getSPName. Save and remove do a whole-object
 * read-modify-write, so they are @Synchronized to stop concurrent calls from overwriting each
 * other's entries; the getters are not synchronized.
 */
package com.taptap.sdk.achievement.internal

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.utils.KVUtil
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.serialization.serializer
import org.json.JSONException
import org.json.JSONObject

internal object AchievementDataStore {
    private const val SP_KEY_INCREMENT = "achv_increment"
    private const val SP_KEY_UNLOCK = "achv_unlock"

    /**
     * Resolved on first access; the cast throws if ServiceManager does not return a LoginService.
     */
    private val loginService by lazy {
        ServiceManager.getService(LoginService::class.java) as LoginService
    }

    /**
     * Returns null when no account is logged in or nothing was stored; stored text that is not
     * valid JSON throws JSONException.
     */
    @Throws(JSONException::class)
    fun getLocalIncrementData(): JSONObject? {
        val account = loginService.getCurrentTapAccount()
        val openId = account?.openId ?: return null
        return KVUtil.getString(SP_KEY_INCREMENT, getSPName(openId))?.let {
            JSONObject(it)
        }
    }

    @Throws(JSONException::class)
    fun getLocalUnlockData(): JSONObject? {
        val account = loginService.getCurrentTapAccount()
        val openId = account?.openId ?: return null
        return KVUtil.getString(SP_KEY_UNLOCK, getSPName(openId))?.let {
            JSONObject(it)
        }
    }

    @Synchronized
    fun removeIncrementData(sessionId: String) {
        val account = loginService.getCurrentTapAccount()
        val openId = account?.openId ?: return
        // If nothing is stored yet, nothing is written; a missing sessionId still causes the
        // unchanged object to be written back.
        KVUtil.getString(SP_KEY_INCREMENT, getSPName(openId))?.let {
            val all = JSONObject(it)
            all.remove(sessionId)
            KVUtil.putString(SP_KEY_INCREMENT, all.toString(), getSPName(openId))
        }
    }

    @Synchronized
    fun removeUnlockData(sessionId: String) {
        val account = loginService.getCurrentTapAccount()
        val openId = account?.openId ?: return
        KVUtil.getString(SP_KEY_UNLOCK, getSPName(openId))?.let {
            val all = JSONObject(it)
            all.remove(sessionId)
            KVUtil.putString(SP_KEY_UNLOCK, all.toString(), getSPName(openId))
        }
    }

    /**
     * Entries are keyed by sessionId, so saving twice with the same sessionId replaces the earlier
     * entry instead of adding the increments together.
     */
    @Synchronized
    fun saveIncrementData(achievementId: String, increment: Int, sessionId: String) {
        val account = loginService.getCurrentTapAccount()
        val openId = account?.openId ?: return
        val all = KVUtil.getString(SP_KEY_INCREMENT, getSPName(openId))?.let {
            JSONObject(it)
        } ?: JSONObject()
        val data = AchievementLocalData(
            achievementId,
            increment = increment,
            operateTime = System.currentTimeMillis(),
            sessionId = sessionId
        )
        // If encoding fails, the error is logged and a placeholder string is stored, so the
        // session still gets an entry.
        val encoded = try {
            val json = TapJson.json
            json.encodeToString(json.serializersModule.serializer<AchievementLocalData>(), data)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        all.put(sessionId, encoded ?: "json convert error")
        KVUtil.putString(SP_KEY_INCREMENT, all.toString(), getSPName(openId))
    }

    @Synchronized
    fun saveUnlockData(achievementId: String, sessionId: String) {
        val account = loginService.getCurrentTapAccount()
        val openId = account?.openId ?: return
        val all = KVUtil.getString(SP_KEY_UNLOCK, getSPName(openId))?.let {
            JSONObject(it)
        } ?: JSONObject()
        // increment is not passed, so the data class default applies.
        val data = AchievementLocalData(
            achievementId,
            operateTime = System.currentTimeMillis(),
            sessionId = sessionId
        )
        val encoded = try {
            val json = TapJson.json
            json.encodeToString(json.serializersModule.serializer<AchievementLocalData>(), data)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        all.put(sessionId, encoded ?: "json convert error")
        KVUtil.putString(SP_KEY_UNLOCK, all.toString(), getSPName(openId))
    }
}
