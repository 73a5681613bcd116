/*
 * Pairs a list of shop results with a total count.
 */
package com.melleno.ai.wapshop.ui.search.entity

data class KtSearchShopEntity(
    val list: List<ShopLikeProResEntity>,
    val total: Int
)
