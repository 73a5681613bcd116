/*
 * Holds an entry with id, name, pid, level and cover, whose children list is untyped.
 */
package com.melleno.ai.wapcomment.entity

data class ChildrenItemListEntity(
    val id: Int,
    val name: String,
    val pid: Int,
    val level: Int,
    val cover: String,
    val indexBlockStatus: Any,
    val status: Any,
    val children: List<Any>
)
