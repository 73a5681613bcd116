/*
 * Pairs a list of followed-shop items with a separate integer total.
 */
package com.melleno.ai.wapshop.ui.shop.entity

data class KtFollowShopEntity (
    val list : List<FollowShopItemEntity>,
    val total : Int,
)
