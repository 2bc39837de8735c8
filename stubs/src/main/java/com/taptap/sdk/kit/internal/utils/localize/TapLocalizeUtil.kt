// Small working replacement for the TapTap SDK foundation: strings in the current language, from
// TapTapKit's context.
package com.taptap.sdk.kit.internal.utils.localize

import com.taptap.sdk.kit.internal.TapTapKit

object TapLocalizeUtil {
    @JvmStatic
    fun getLocalizedString(resId: Int): String = TapTapKit.getContext().getString(resId)
}
