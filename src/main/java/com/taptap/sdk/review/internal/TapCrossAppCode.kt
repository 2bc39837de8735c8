/*
 * Serializable holder for one optional code string, which is null by default.
 */
package com.taptap.sdk.review.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class TapCrossAppCode(var code: String? = null)
