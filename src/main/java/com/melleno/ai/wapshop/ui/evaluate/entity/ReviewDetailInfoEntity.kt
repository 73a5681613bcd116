/*
 * Immutable record for one follow-up review entry listed in KtEvaluateDetailsEntity; shop name and
 * logo are set only on shop replies.
 */
package com.melleno.ai.wapshop.ui.evaluate.entity

data class ReviewDetailInfoEntity(
    val addAppraiseId: Int,
    val addCreateAt: String,
    val addImgUrls: Any,
    val addMemberAvatar: String,
    val addMemberId: Int,
    val addMemberName: String,
    val info: String,//追评内容
    val addAppraiseImg: List<String>,
    val shopId: Int,
    val shopLogo: String,//店铺logo(回复时有)
    val shopName: String//店铺名(回复时有)
)
