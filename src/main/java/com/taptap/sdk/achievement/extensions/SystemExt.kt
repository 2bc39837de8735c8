/*
 * Android helpers for the achievement module: choosing the TapTap client package by region, and
 * launching coroutines in achievementScope on the IO or Main dispatcher.
 */
package com.taptap.sdk.achievement.extensions

import android.content.Context
import com.taptap.sdk.achievement.internal.TapAchievementInternal
import com.taptap.sdk.achievement.internal.achievementScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val PACKAGE_NAME_CN = "com.taptap"
const val PACKAGE_NAME_GLOBAL = "com.taptap.global"

fun Context.isTapInstalled(): Boolean {
    // Region 1 selects the global package, and any other value selects the CN one.
    val packageName =
        if (TapAchievementInternal.regionType == 1) PACKAGE_NAME_GLOBAL else PACKAGE_NAME_CN
    // Any exception from the lookup, including a missing package, counts as not installed.
    return try {
        packageManager.getPackageInfo(packageName, 0) != null
    } catch (e: Throwable) {
        false
    }
}

/**
 * Cancelling the returned Job or achievementScope stops the block.
 */
fun runAsync(block: suspend () -> Unit): Job {
    return achievementScope.launch(Dispatchers.IO) { block() }
}

fun runOnMain(block: suspend () -> Unit): Job {
    return runOnMainWithDelay(0, block)
}

/**
 * A delay of 0, as runOnMain passes, returns at once without suspending.
 */
fun runOnMainWithDelay(delayMillis: Long = 0, block: suspend () -> Unit): Job {
    return achievementScope.launch(Dispatchers.Main) {
        delay(delayMillis)
        block()
    }
}

/**
 * Suspends the caller until the block finishes on the main thread, while runOnMain returns a Job
 * at once.
 */
suspend fun dispatchMain(block: suspend () -> Unit) {
    withContext(Dispatchers.Main) {
        block()
    }
}

fun getTapPkgName(): String {
    // Region 0 gives the CN package, and any other value gives the global one.
    return if (TapAchievementInternal.regionType == 0) PACKAGE_NAME_CN else PACKAGE_NAME_GLOBAL
}
