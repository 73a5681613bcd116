/*
 * Mutable item of product ID, SKU ID and quantity, each defaulting to zero.
 */
package com.melleno.ai.wapshop.ui.confirmorder.entity

data class OrderCreatedShopDetailReq(
    var number: Int = 0, //qty
    var productId: Int = 0,//productId
    var skuId: Int = 0, //skuId
)
