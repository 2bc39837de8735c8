package com.taptap.sdk.achievement

import com.taptap.sdk.achievement.internal.TapAchievementInternal
import com.taptap.sdk.initializer.api.check.TapSdkChecker

/**
 * TapTap 成就 API
 */
object TapTapAchievement {

    /**
     * 注册成就回调
     *
     * @param callback
     * @see TapAchievementCallback
     */
    @JvmStatic
    fun registerCallback(callback: TapAchievementCallback) {
        // 检查 Sdk 是否初始化
        if (!TapSdkChecker.checkInitialize()) return
        // 注册成就回调
        TapAchievementInternal.registerAchievementCallback(callback)
    }

    /**
     * 取消注册成就回调
     *
     * @param callback
     * @see TapAchievementCallback
     */
    @JvmStatic
    fun unregisterCallback(callback: TapAchievementCallback) {
        // 检查 Sdk 是否初始化
        if (!TapSdkChecker.checkInitialize()) return
        // 取消注册成就回调
        TapAchievementInternal.unregisterAchievementCallback(callback)
    }

    /**
     * 遞增解鎖過程
     *
     * @param achievementId 成就 ID
     * @param step 遞增
     */
    @JvmStatic
    fun increment(achievementId: String, step: Int = 0) {
        // 检查 Sdk 是否初始化
        if (!TapSdkChecker.checkInitialize()) return
        // 调用 Increment
        TapAchievementInternal.incrementSteps(achievementId, step)
    }

    /**
     * 一键解锁成就
     */
    @JvmStatic
    fun unlock(achievementId: String) {
        // 检查 Sdk 是否初始化
        if (!TapSdkChecker.checkInitialize()) return
        // 调用 unlock
        TapAchievementInternal.unlockAchievement(achievementId)
    }

    /**
     * 用于显示成就页面
     */
    @JvmStatic
    fun showAchievements() {
        // 检查 Sdk 是否初始化
        if (!TapSdkChecker.checkInitialize()) return
        // 调用 showAchievements
        TapAchievementInternal.showAchievements()
    }

    /**
     * 设置是否显示解锁成就时的 Toast
     *
     * @param enable  true 显示 false 不显示
     */
    @JvmStatic
    fun setToastEnable(enable: Boolean) {
        // 检查 Sdk 是否初始化
        if (!TapSdkChecker.checkInitialize()) return
        // 调用 setToastEnable
        TapAchievementInternal.setToastEnable(enable)
    }

}
