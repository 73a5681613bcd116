/*
 * Immutable value holding one item's product, SKU, cart item, quantity and market price fields.
 */
package com.melleno.ai.wapshop.ui.confirmorder.entity

data class OrderConfirmDetailRe(
    val marketPrice: Double,
    val number: Int,
    val postMoudleId: Int,
    val productDesc: String,
    val productId: Int,
    val productImg: String,
    val productName: String,
    val skuId: Int,
    val cartItemId: Int
)
