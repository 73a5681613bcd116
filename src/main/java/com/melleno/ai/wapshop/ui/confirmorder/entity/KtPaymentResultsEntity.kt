package com.melleno.ai.wapshop.ui.confirmorder.entity

/**
 * 支付结果
 */
data class KtPaymentResultsEntity(
    /**
     * 支付状态
     */
    val paymentFlag: Boolean
)
