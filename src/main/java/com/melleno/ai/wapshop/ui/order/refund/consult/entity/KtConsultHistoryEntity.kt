/*
 * Holds one refund consultation history record, which the history adapter's view holder turns into
 * a row of name, avatar, status text and refund details.
 */
package com.melleno.ai.wapshop.ui.order.refund.consult.entity

/**
 * status picks the side shown: -4 to 2 uses shopLogo and shopName, while 101, 201, 202 and 203 use
 * memberName.
 */
data class KtConsultHistoryEntity(
    val createdAt: String,
    val memberAvatar: Any,
    val memberName: String,
    val returnCause: Int,
    val returnNo: String,
    val returnsAmount: Double,
    val returnsUpdatedFlag: Int,
    val shopAddress: Any,
    val shopId: Int,
    val shopLogo: String,
    val shopMemberName: Any,
    val shopMemberTel: Any,
    val shopName: String,
    val state: Int,
    val isReceived: Int,
    val returns_updated_flag: Int,
    val status: Int,
    val systemAutoFlag: Int,
    val why: String
)
