/*
 * Same fields as ChildrenItemListEntity, plus a mutable isClassSelect flag and children typed as
 * that class.
 */
package com.melleno.ai.wapcomment.entity

data class ChildrenListEntity(
    val id: Int,
    val name: String,
    val pid: Int,
    val level: Int,
    val cover: String,
    val indexBlockStatus: Any,
    val status: Any,
    var isClassSelect: Boolean,
    val children: List<ChildrenItemListEntity>
)
