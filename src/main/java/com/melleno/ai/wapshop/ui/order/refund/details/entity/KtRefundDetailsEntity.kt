/*
 * Bundles refund detail values into a plain data class with no logic of its own.
 */
package com.melleno.ai.wapshop.ui.order.refund.details.entity

/**
 * Only orderId, refuseReason, state and status are var and can be reassigned after construction;
 * the generated equals, hashCode and copy use every constructor property.
 */
data class KtRefundDetailsEntity(
    var orderId: Int,
    val returnsId: Int,
    val handlingTime: String,
    val memberName: String,
    val memberTel: String,
    val productImg: String,
    val productModeDesc: String,
    val productName: String,
    val returnCause: Int,
    val returnNo: String,
    val returnSubmitTime: String,
    val returnsAmount: Double,
    val shopAddress: String,
    val shopId: Int,
    val shopName: String,
    var refuseReason: String,
    val refundReason: String,
    var state: Int,
    val orderStatus: Int,
    var status: Int,
    val why: String,
    val orderDetailId: Int,
    val isReceived: Int,
    val returnsWhyPicture: List<String>
)
