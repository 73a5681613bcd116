/*
 * A shop search result, whose shopLikeProRes fills the nested horizontal product list.
 */
package com.melleno.ai.wapshop.ui.search.entity

data class ShopLikeProResEntity(
    val shopId: Int,
    val shopLikeProRes: List<ShopLikeProRe>,
    val shopLogo: String,
    val shopName: String,
    val shopPraise: Double
)
