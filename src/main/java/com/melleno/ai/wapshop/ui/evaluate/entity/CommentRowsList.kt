package com.melleno.ai.wapshop.ui.evaluate.entity

/**
 * One comment row; memberId is typed Any, so callers must check its type before use.
 * The fields BaseCommentAdapter reads are private and read through getX() functions.
 */
data class CommentRowsList(
    private val addInfoRes: List<AddInfoResEntity>,
    private val appraiseId: Int,
    private val createdAt: String,
    private val imgUrls: List<String>,
    private val info: String,
    private val memberAvatar: String,
    val memberId: Any,
    val proName: String,
    private val memberName: String,
    private val productStar: Int
) {
    fun getAddInfoRes() = addInfoRes
    fun getAppraiseId() = appraiseId
    fun getCreatedAt() = createdAt
    fun getImgUrls() = imgUrls
    fun getInfo() = info
    fun getMemberAvatar() = memberAvatar
    fun getMemberName() = memberName
    fun getProductStar() = productStar
}
