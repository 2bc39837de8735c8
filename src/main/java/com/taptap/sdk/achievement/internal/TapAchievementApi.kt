/*
 * Sends achievement step-increment and unlock requests through the shared post helper and passes
 * each outcome to a TapTapCallback. Both methods follow the same path: build a body map, await
 * post, then call onSuccess with the decoded response or onFail with the error. Errors that are
 * not already a TapTapException are wrapped in one, using the error's message or a fixed fallback
 * text.
 */
package com.taptap.sdk.achievement.internal

import com.taptap.sdk.achievement.bean.AchievementResponse
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException

internal object TapAchievementApi {

    suspend fun incrementSteps(achievementId: String, steps: Int = 0, callback: TapTapCallback<AchievementResponse>) {
        val param = mutableMapOf<String, Any>()
        param["achievement_id"] = achievementId
        param["steps"] = steps
        val result = post<AchievementResponse>("/achievement/v1/increment",bodyMap = param)
        result.onSuccess {
            callback.onSuccess(it)
        }
        // A Result is either a success or a failure, so only one of onSuccess or onFail is called
        // for each request.
        result.exceptionOrNull()?.let { err ->
            if (err is TapTapException) {
                callback.onFail(err)
            } else {
                callback.onFail(
                    TapTapException(err.message ?: "increment error")
                )
            }
        }
    }

    /**
     * The unlock body carries only achievement_id and has no steps field.
     */
    suspend fun unlockAchievement(achievementId: String, callback: TapTapCallback<AchievementResponse>) {
        val param = mutableMapOf<String, Any>()
        param["achievement_id"] = achievementId
        val result = post<AchievementResponse>("/achievement/v1/unlock",bodyMap = param)
        result.onSuccess {
            callback.onSuccess(it)
        }
        result.exceptionOrNull()?.let { err ->
            if (err is TapTapException) {
                callback.onFail(err)
            } else {
                callback.onFail(
                    TapTapException(err.message ?: "unlock error")
                )
            }
        }
    }

}
