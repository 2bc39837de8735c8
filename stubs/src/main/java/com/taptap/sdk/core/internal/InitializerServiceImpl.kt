// Small working replacement for the TapTap SDK foundation: the InitializerService registered by
// TapTapSdk.init (module page URLs on placeholder hosts, the app id from the app's resources).
package com.taptap.sdk.core.internal

import android.content.Context
import com.taptap.sdk.initializer.api.service.InitializerService

internal class InitializerServiceImpl(
    private val context: Context,
    private val region: Int
) : InitializerService {

    override fun getShareUrl(type: String): String? = "${host("share")}/$type"

    /**
     * The app's string resource "TapAppid" (looked up by name) as a number; null when the app has no
     * such string or it is not a number.
     */
    override fun getAppId(): Int? {
        val id = context.resources.getIdentifier("TapAppid", "string", context.packageName)
        if (id == 0) {
            return null
        }
        return context.getString(id).trim().toIntOrNull()
    }

    override fun getAchievementUrl(type: String): String? = "${host("achievement")}/$type"

    // Region 1 is the international region
    private fun host(name: String): String =
        if (region == 1) "https://$name-intl.example" else "https://$name.example"
}
