/*
 * Holds one shop's cart details and identity, plus a mutable shop-level check flag that starts
 * false.
 */
package com.melleno.ai.wapshop.entity

data class KtCartListEntity(
        val total: Int,
        val detailInfo: MutableList<DetailInfo>,
        val shopId: Int,
        val shopLogo: String,
        val shopName: String,
        var isShopCheck: Boolean = false)
