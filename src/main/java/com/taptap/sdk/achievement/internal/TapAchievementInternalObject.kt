/*
 * Runs achievement unlocks and step increments. Each call is checked, tracked as started, and
 * then, on a background coroutine, stored locally under a fresh session id before the request is
 * sent. The request's callback deletes the stored record once the server has answered. It then
 * tracks the outcome and, on the main thread, tells every registered callback and shows toasts for
 * newly unlocked achievements. tryUploadLocalData resends whatever records are still stored. This
 * retries requests that never reached the server.
 */
package com.taptap.sdk.achievement.internal

import com.taptap.sdk.achievement.TapAchievementCallback
import com.taptap.sdk.achievement.TapTapAchievementResult
import com.taptap.sdk.achievement.bean.AchievementResponse
import com.taptap.sdk.achievement.extensions.runAsync
import com.taptap.sdk.achievement.extensions.runOnMain
import com.taptap.sdk.achievement.ui.AchievementToastManager
import com.taptap.sdk.achievement.web.AchievementWebFragment
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleTracker
import org.json.JSONException
import java.io.IOException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * State and calls of the achievement module. Requests run on achievementScope; their outcomes reach
 * the callbacks on the main thread.
 */
internal object TapAchievementInternal {
    /**
     * These function names go to AchievementTracker, so the start, success and fail events of one
     * call share a name and a session id.
     */
    private const val FUNC_UNLOCK = "unlock"
    private const val FUNC_INCREMENT = "increment"
    /**
     * Every success callback receives this code.
     */
    private const val CODE_SUCCESS = 0
    /**
     * Failure code of a request the server refused or that did not get through; the message says
     * which.
     */
    private const val CODE_REQUEST_FAIL = -1
    /**
     * This is the tag under which the achievements page fragment is added to the activity's
     * fragment manager.
     */
    private const val WEB_FRAGMENT_TAG = "AchievementWebFragment"

    /**
     * These fields are volatile, so a value written on one thread is seen by reads on other
     * threads.
     */
    @Volatile
    var initialized: Boolean = false

    @Volatile
    @JvmField
    var regionType: Int = 0

    @Volatile
    @JvmField
    var clientId: String = ""

    @Volatile
    @JvmField
    var clientToken: String = ""

    @Volatile
    @JvmField
    var toastEnable: Boolean = true

    /**
     * Notification iterates a snapshot of the list, so registering or unregistering during a
     * notification does not disturb it. addIfAbsent means a callback registered twice is still
     * told only once.
     */
    private val callbacks = CopyOnWriteArrayList<TapAchievementCallback>()

    fun getRegionType(): Int = regionType

    fun getClientId(): String = clientId

    fun getClientToken(): String = clientToken

    fun isToastEnable(): Boolean = toastEnable

    fun isInitialized(): Boolean = initialized

    fun registerAchievementCallback(callback: TapAchievementCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun unregisterAchievementCallback(callback: TapAchievementCallback) {
        callbacks.remove(callback)
    }

    fun setToastEnable(enable: Boolean) {
        toastEnable = enable
    }

    fun unlockAchievement(achievementId: String) {
        // When the check rejects the call, no record is stored and nothing is tracked.
        if (!checkActionValid(achievementId)) return
        // Each call gets its own session id, which keys both the stored record and the tracking
        // events. Two unlocks of the same achievement therefore make two records.
        val sessionId = generateSessionId()
        AchievementTracker.trackStart(FUNC_UNLOCK, sessionId, achievementId)
        runAsync {
            // Kept until the server has answered, so a lost request is sent again at the next init.
            AchievementDataStore.saveUnlockData(achievementId, sessionId)
            TapAchievementApi.unlockAchievement(
                achievementId,
                answerCallback(FUNC_UNLOCK, sessionId, achievementId) {
                    AchievementDataStore.removeUnlockData(sessionId)
                }
            )
        }
    }

    fun incrementSteps(achievementId: String, steps: Int) {
        if (!checkActionValid(achievementId)) return
        val sessionId = generateSessionId()
        AchievementTracker.trackStart(FUNC_INCREMENT, sessionId, achievementId)
        runAsync {
            // The step count is stored with the record, so a resend sends the same number of
            // steps.
            AchievementDataStore.saveIncrementData(achievementId, steps, sessionId)
            TapAchievementApi.incrementSteps(
                achievementId,
                steps,
                answerCallback(FUNC_INCREMENT, sessionId, achievementId) {
                    AchievementDataStore.removeIncrementData(sessionId)
                }
            )
        }
    }

    fun showAchievements() {
        // Fragment transactions must run on the main thread. Without a top activity, nothing is
        // shown.
        runOnMain {
            val activity = TapActivityLifecycleTracker.getTopActivity() ?: return@runOnMain
            // This uses the activity's platform (android.app) fragment manager.
            AchievementWebFragment().show(activity.fragmentManager, WEB_FRAGMENT_TAG)
        }
    }

    /**
     * Sends again what the current account kept: every record of the stores as they are now.
     */
    suspend fun tryUploadLocalData() {
        // A snapshot of the unlock store is taken. Records added while the loop runs wait for the
        // next call.
        val unlocks = readStore { AchievementDataStore.getLocalUnlockData() }
        for ((sessionId, data) in unlocks) {
            // A record that cannot be decoded is deleted, since it cannot be sent.
            if (data == null) {
                AchievementDataStore.removeUnlockData(sessionId)
                continue
            }
            // The stored session id is reused, so the answer removes exactly this record. The
            // resend is tracked only as success or fail, with no start event.
            TapAchievementApi.unlockAchievement(
                data.achievementId,
                answerCallback(FUNC_UNLOCK, sessionId, data.achievementId) {
                    AchievementDataStore.removeUnlockData(sessionId)
                }
            )
        }
        // Increments are read only after the unlock loop has issued all its requests.
        val increments = readStore { AchievementDataStore.getLocalIncrementData() }
        for ((sessionId, data) in increments) {
            if (data == null) {
                AchievementDataStore.removeIncrementData(sessionId)
                continue
            }
            TapAchievementApi.incrementSteps(
                data.achievementId,
                data.increment,
                answerCallback(FUNC_INCREMENT, sessionId, data.achievementId) {
                    AchievementDataStore.removeIncrementData(sessionId)
                }
            )
        }
    }

    fun notifyAchievementError(achievementId: String, code: Int, message: String) {
        // Callbacks run on the caller's thread. answerCallback always calls this from the main
        // thread.
        callbacks.forEach { it.onAchievementFailure(achievementId, code, message) }
    }

    /**
     * sessionId to record; a record that cannot be decoded maps to null.
     */
    private fun readStore(read: () -> JSONObject?): List<Pair<String, AchievementLocalData?>> {
        // A JSONException from the read, or a null store, gives an empty list, so nothing is
        // resent.
        val all = try {
            read()
        } catch (e: JSONException) {
            TapLogger.loge("TapAchievement", throwable = e)
            null
        } ?: return emptyList()
        // Each key is a session id, and its value is the record's JSON text.
        return all.keys().asSequence().toList().map { sessionId ->
            val data = try {
                // Malformed text, or a missing field such as operateTime, makes decoding throw,
                // which gives null. A missing increment does not, because it defaults to 0.
                TapJson.json.decodeFromString(AchievementLocalData.serializer(), all.optString(sessionId))
            } catch (e: Exception) {
                null
            }
            sessionId to data
        }
    }

    private fun answerCallback(
        funcName: String,
        sessionId: String,
        achievementId: String,
        removeLocal: () -> Unit
    ) = object : TapTapCallback<AchievementResponse> {
        override fun onSuccess(result: AchievementResponse) {
            // The server answered, so the stored record goes before tracking and notification.
            removeLocal()
            AchievementTracker.trackSuccess(funcName, sessionId, achievementId)
            // The achievement and, when present, the platinum one are collected. For example, an
            // unlock that also completes the platinum achievement, with both newly unlocked, shows
            // two toasts. An increment that unlocks nothing shows none.
            val infos = listOfNotNull(result.achievement, result.platinumAchievement)
            runOnMain {
                // Callbacks are told only about result.achievement. The platinum achievement
                // appears only as a toast.
                val answer = TapTapAchievementResult.from(result.achievement)
                callbacks.forEach { it.onAchievementSuccess(CODE_SUCCESS, answer) }
                infos.filter { it.newlyUnlocked }.forEach { AchievementToastManager.showToast(it) }
            }
        }

        // A cancel does nothing: the record stays, nothing is tracked, and no callback is told.
        override fun onCancel() {
        }

        override fun onFail(exception: TapTapException) {
            // A request that did not reach the server (no network, or no connection) keeps its
            // record, to be sent again at the next init; one the server answered is done.
            if (isNetworkAvailable() && exception.cause !is IOException) {
                removeLocal()
            }
            // A null message becomes "", so the tracker and callbacks always get text.
            val message = exception.message ?: ""
            AchievementTracker.trackFail(
                funcName, sessionId, achievementId, CODE_REQUEST_FAIL, message
            )
            runOnMain {
                // Callbacks always receive CODE_REQUEST_FAIL, not a code from the server.
                notifyAchievementError(achievementId, CODE_REQUEST_FAIL, message)
            }
        }
    }
}
