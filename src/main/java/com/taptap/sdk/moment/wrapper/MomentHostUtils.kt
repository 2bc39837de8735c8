/*
 * Picks the moment web host from the region type and from whether TapTapKit.isRND() is true, which
 * gives four possible base URLs.
 */
package com.taptap.sdk.moment.wrapper

import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.moment.TapMomentInternal

object MomentHostUtils {
    @JvmStatic
    fun getMomentUrl(): String {
        // Region type 1 is the international region
        return if (TapMomentInternal.regionType == 1) {
            // Both region branches make the same RND check, so the region only selects between the
            // two pairs.
            if (TapTapKit.isRND()) {
                "https://moment-intl.rnd.example"
            } else {
                "https://moment-intl.example"
            }
        } else {
            if (TapTapKit.isRND()) {
                "https://moment.rnd.example"
            } else {
                "https://moment.example"
            }
        }
    }
}
