/*
 * Holds one followed shop's display data, where the var fields let its collection flags change in
 * place.
 */
package com.melleno.ai.wapshop.ui.shop.entity

data class FollowShopItemEntity (
    val id: Int,
    var shopCollection: Int,
    val shopId: Int,
    val shopLogo: String,
    val shopName: String,
    val  shopProductNum: Int,
    var isCollection: Boolean = false,
    var isCollectionSelect: Boolean = false
)
