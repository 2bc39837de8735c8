// Small working replacement for the TapTap SDK foundation: the user-agent string the SDK's pages and
// requests carry, built from the device (Build, locale) and the SDK module version.
package com.taptap.sdk.kit.internal.utils

import android.os.Build
import java.util.Locale

object PlatformXUA {
    private const val SDK_NAME = "TapSDK"
    private const val SDK_VERSION = "4.5.4"

    fun getTrackUA(): String {
        val locale = Locale.getDefault()
        return "V=1" +
                "&PN=$SDK_NAME" +
                "&VN=$SDK_VERSION" +
                "&LANG=${locale.language}" +
                "&LOC=${locale.country}" +
                "&PLT=Android" +
                "&OSV=${Build.VERSION.RELEASE}" +
                "&DEB=${Build.MANUFACTURER}" +
                "&DEM=${Build.MODEL}"
    }
}
