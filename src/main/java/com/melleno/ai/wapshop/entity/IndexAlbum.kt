/*
 * One stored file's url, name, size, type and sort order, plus creation and update records as
 * strings.
 */
package com.melleno.ai.wapshop.entity

data class IndexAlbum(
    val applyId: Int,
    val applyType: Int,
    val createdAt: String,
    val createdBy: String,
    val fileType: String,
    val id: Int,
    val name: String,
    val size: Int,
    val sort: Int,
    val status: Int,
    val updatedAt: String,
    val updatedBy: String,
    val url: String
)
