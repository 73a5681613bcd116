package com.melleno.ai.wapshop.ui.evaluate.entity

/**
 * One comment row; memberId is typed Any, so callers must check its type before use.
 */
data class CommentRowsList(
    val addInfoRes: List<AddInfoResEntity>,
    val appraiseId: Int,
    val createdAt: String,
    val imgUrls: List<String>,
    val info: String,
    val memberAvatar: String,
    val memberId: Any,
    val proName: String,
    val memberName: String,
    val productStar: Int
)
