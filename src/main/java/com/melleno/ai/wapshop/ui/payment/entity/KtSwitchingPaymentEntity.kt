/*
 * Immutable payment-info result holding the payment id and its pay-info code.
 */
package com.melleno.ai.wapshop.ui.payment.entity

data class KtSwitchingPaymentEntity(
        val paymentId: String,
        val payInfoCode: String
)
