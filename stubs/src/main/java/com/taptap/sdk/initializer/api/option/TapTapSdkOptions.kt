// Small working replacement for the TapTap SDK foundation: the options each module's InitializeTask
// gets from TapTapSdk.init.
package com.taptap.sdk.initializer.api.option

/**
 * [region]: 0 CN, 1 international. [enableToast]: the achievement toast setting.
 */
class TapTapSdkOptions(
    val region: Int,
    val clientId: String,
    val clientToken: String,
    val enableToast: Boolean
)
