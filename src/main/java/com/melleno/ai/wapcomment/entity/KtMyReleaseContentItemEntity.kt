/*
 * Describes one released content item, with its status, refuseReason text and createdAt time kept
 * as a string.
 */
package com.melleno.ai.wapcomment.entity

data class KtMyReleaseContentItemEntity(
    val content: String,
    val contentFormat: Int,
    val id: Int,
    val keyWord: String,
    val refuseReason: String,
    val titel: String,
    val type: Int,
    val url: String,
    val status: Int,
    val createdAt: String,
)
