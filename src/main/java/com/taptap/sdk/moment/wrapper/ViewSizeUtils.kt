/*
 * Sizes a panel view to the device. One axis gets 60% of the screen's long side plus 84 dip and
 * the other fills its parent, with the orientation choosing which axis is which.
 */
package com.taptap.sdk.moment.wrapper

import android.view.View
import android.view.ViewGroup
import com.taptap.sdk.kit.internal.utils.DeviceUtils
import com.taptap.sdk.kit.internal.utils.getDip
import com.taptap.sdk.moment.model.Orientation

object ViewSizeUtils {
    @JvmStatic
    fun update(view: View?, orientation: Orientation) {
        if (null == view) {
            return
        }
        val deviceSizes = DeviceUtils.getDeviceSize(view.context)
        val longSide = maxOf(deviceSizes[0], deviceSizes[1])
        // A non-positive long side leaves the layout untouched. Example: a long side of 2400 px
        // gives a landscape width of 1440 plus getDip(84).
        if (longSide > 0) {
            when (orientation) {
                Orientation.LANDSCAPE -> {
                    view.layoutParams.apply {
                        width = (longSide * 0.6).toInt() + getDip(84f)
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        // Reassigning layoutParams makes the view request a new layout with the
                        // changed size.
                        view.layoutParams = this
                    }
                }

                Orientation.PORTRAIT -> {
                    view.layoutParams.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = (longSide * 0.6).toInt() + getDip(84f)
                        view.layoutParams = this
                    }
                }
            }
        }
    }
}
