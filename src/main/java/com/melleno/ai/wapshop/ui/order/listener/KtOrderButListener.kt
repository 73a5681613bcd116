/*
 * Declares a one-method callback that receives a KtOrderItemClickEvent.
 */
package com.melleno.ai.wapshop.ui.order.listener

import com.melleno.ai.wapshop.ui.order.event.KtOrderItemClickEvent

interface KtOrderButListener {
    fun onButOrderListener(orderItemClickEvent: KtOrderItemClickEvent)
}
