/*
 * Singleton object holding one helper function that takes an order item type.
 */
package com.melleno.ai.wapshop.ui.order.cancel

object KtCancelStringTypeUtils {


    fun getCancelOrderType(orderItemType: Int) {
    }
}
