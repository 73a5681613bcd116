/*
 * Callback that receives one refund after-sale entry together with its position in a list.
 */
package com.melleno.ai.wapshop.ui.order.refund.listener

import com.melleno.ai.wapshop.ui.order.refund.entity.KtRefundAfterSaleListEntity

interface KtAfterButListener {
    fun onButAfterListener(refundAfterSaleListEntity: KtRefundAfterSaleListEntity, position: Int)
}
