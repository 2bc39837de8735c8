package com.taptap.sdk.achievement

/**
 * Registered through TapTapAchievement.registerCallback, which ignores the call until the SDK is
 * initialized.
 */
interface TapAchievementCallback {

    /**
     * 触发成就
     * @param code
     * @param result 成就返回的结果
     */
    fun onAchievementSuccess(code: Int, result: TapTapAchievementResult? = null)

    /**
     * 无效成就
     * @param achievementId 失败的成就 ID
     * @param code 错误码
     * @param errorMessage 错误信息
     */
    fun onAchievementFailure(achievementId: String = "", code: Int, errorMessage: String)

}
