/*
 * Pairs a total count with a list of refund after-sale entries.
 */
package com.melleno.ai.wapshop.ui.order.refund.entity

data class KtRefundAfterSaleEntity(
    val total: Int,
    val list: List<KtRefundAfterSaleListEntity>
)
