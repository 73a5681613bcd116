/*
 * Callbacks to add or subtract an OrderConfirmDetailRe item; unlike the cart listener, no position
 * is passed.
 */
package com.melleno.ai.wapshop

import com.melleno.ai.wapshop.ui.confirmorder.entity.OrderConfirmDetailRe

interface KtCartOrderButListener {
    fun onButAddCartOrderListener(date: OrderConfirmDetailRe)//加商品
    fun onButDeleteCartOrderListener(date: OrderConfirmDetailRe)//减去商品
}
