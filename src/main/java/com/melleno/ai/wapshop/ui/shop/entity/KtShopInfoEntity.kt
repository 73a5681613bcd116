/*
 * Holds a shop's details as read-only values, where shopSynopsis may be null and shopCompanyType
 * is 0 when not passed.
 */
package com.melleno.ai.wapshop.ui.shop.entity

data class KtShopInfoEntity (
    val shopCollection: Int,
    val shopId: Int,
    val shopLogo: String,
    val shopName: String,
    val shopPraise: Double,
    val shopSaleVolume: Int,
    val collect: Boolean,
    val categoryId: Int,
    val shopSynopsis: String?,
    val shopCompanyType:Int=0
)
