package com.melleno.ai.wapshop.ui.payment.entity

/**
 * The token call in KtSwitchingPaymentViewModel reads its reply as a plain String, not as this
 * type.
 */
class PayTokenEntity {
    val token: String? = null
    val code: String? = null
}
