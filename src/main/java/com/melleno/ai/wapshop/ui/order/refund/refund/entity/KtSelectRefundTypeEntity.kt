/*
 * Immutable holder for one order line's product, price, refund and shop details; as a data class
 * it gets equality, hashing and copy from all twenty constructor properties.
 */
package com.melleno.ai.wapshop.ui.order.refund.refund.entity

/**
 * Properties typed Any, such as memberName and shopAddress, accept any non-null value, so callers
 * must check the actual type before using one.
 */
data class KtSelectRefundTypeEntity(
    val afterApplyFlag: String,
    val afterStatus: Int,
    val logisticsFare: Int,
    val memberName: Any,
    val memberTel: Any,
    val number: Int,
    val orderDetailId: Int,
    val orderId: Int,
    val orderNo: String,
    val orderSettlementTime: Any,
    val orderStatus: Int,
    val productId: Int,
    val productImg: String,
    val productModeDesc: String,
    val productName: String,
    val realpayPrice: Double,
    val refundTotal: Double,
    val shopAddress: Any,
    val shopId: Int,
    val skuId: Int
)
