/*
 * Serializable publish payload of text plus video and image paths, each empty by default.
 */
package com.taptap.sdk.moment.model

import kotlinx.serialization.Serializable

@Serializable
data class PublishMetaData(
    val content: String = "",
    val videoPaths: List<String> = emptyList(),
    val imagePaths: List<String> = emptyList(),
)
