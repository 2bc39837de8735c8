// Plain stand-in for TapTap sign-in: the MAC access token of a signed-in account.
package com.taptap.sdk.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * [kid] identifies the token (TapHttp sends it as the MAC id); [macKey] signs requests.
 */
@Serializable
data class AccessToken(
    @SerialName("kid") val kid: String,
    @SerialName("mac_key") val macKey: String,
    @SerialName("token_type") val tokenType: String = "mac",
    @SerialName("mac_algorithm") val macAlgorithm: String = "hmac-sha-1"
)
