// Small working replacement for the TapTap SDK foundation: the game's TapTap client and region, given to
// TapTapSdk.init.
package com.taptap.sdk.core

/**
 * [region]: 0 CN, 1 international.
 */
class TapTapSdkOptions(
    val clientId: String,
    val clientToken: String,
    val region: Int
)
