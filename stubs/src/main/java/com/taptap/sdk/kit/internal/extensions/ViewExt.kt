// Small working replacement for the TapTap SDK foundation: view and dimension helpers.
package com.taptap.sdk.kit.internal.extensions

import android.view.View
import com.taptap.sdk.kit.internal.TapTapKit
import kotlin.math.roundToInt

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * This many dp in pixels, rounded, at the density of TapTapKit's context (so only after TapTapSdk.init).
 */
fun Float.toPx(): Int = (this * TapTapKit.getContext().resources.displayMetrics.density).roundToInt()
