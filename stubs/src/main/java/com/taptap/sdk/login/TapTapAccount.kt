// Plain stand-in for TapTap sign-in: the signed-in account.
package com.taptap.sdk.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TapTapAccount(
    @SerialName("open_id") val openId: String,
    @SerialName("name") val name: String,
    @SerialName("access_token") val accessToken: AccessToken?
)
