/*
 * Serializable notice payload reading unread_count, which is zero when absent.
 */
package com.taptap.sdk.moment.legacy.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NoticeInfo(
    @SerialName("unread_count")
    val unreadCount: Int = 0,
)
