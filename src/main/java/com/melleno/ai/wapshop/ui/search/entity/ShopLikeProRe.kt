/*
 * A product listed under a shop result: picture, price and id.
 */
package com.melleno.ai.wapshop.ui.search.entity

data class ShopLikeProRe(
    val pictureUrl: String,
    val price: Double,
    val productId: Int,
    val productName: String
)
