package com.melleno.ai.wapshop.ui.confirmorder.entity

/**
 * 订单支付信息
 */
data class KtOrderPayInfoEntity(
    /**
     * 订单id集合
     */
    val orderIds: List<Int>,

    /**
     * 支付id
     */
    var paymentId: String,

    /**
     * 支付单号
     */
    val payInfoCode: String
)
