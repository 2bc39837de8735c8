// Small working replacement for the TapTap SDK foundation: screen size and dp conversion.
package com.taptap.sdk.kit.internal.utils

import android.content.Context
import com.taptap.sdk.kit.internal.TapTapKit
import kotlin.math.roundToInt

object DeviceUtils {
    /**
     * [width, height] of the display in pixels, as the context's resources report them.
     */
    fun getDeviceSize(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}

/**
 * dp to pixels, rounded, at the density of TapTapKit's context.
 */
fun getDip(dp: Float): Int = (dp * TapTapKit.getContext().resources.displayMetrics.density).roundToInt()
