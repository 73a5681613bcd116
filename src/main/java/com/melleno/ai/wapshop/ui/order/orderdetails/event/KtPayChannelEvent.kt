package com.melleno.ai.wapshop.ui.order.orderdetails.event

/**
 * 支付选择渠道通知
 */
data class KtPayChannelEvent(
    var orderId: Int = 0,
    var paymentId: String? = null
)
