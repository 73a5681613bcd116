/*
 * One entry of the addInfoRes list in CommentRowsList, holding member and shop fields.
 */
package com.melleno.ai.wapshop.ui.evaluate.entity

/**
 * addImgUrls is typed Any, so check its type before use.
 */
data class AddInfoResEntity(
    val addAppraiseId: Int,
    val addAppraiseImg: List<String>,
    val addCreateAt: String,
    val addImgUrls: Any,
    val addMemberAvatar: String,
    val addMemberId: Int,
    val addMemberName: String,
    val info: String,
    val shopId: Int,
    val shopLogo: String,
    val shopName: String
)
