/*
 * Carries one refund or after-sale row, with product, shop, quantity and price amounts, plus two
 * separate integer status codes.
 */
package com.melleno.ai.wapshop.ui.order.refund.entity

data class KtRefundAfterSaleListEntity(
    val afterStatus: Int,
    val id: Int,
    val number: Int,
    val price: Double,
    val productImg: String,
    val productModeDesc: String,
    val productName: String,
    val realpayPrice: Double,
    val returnsAmount: Double,
    val shopId: Int,
    val shopLogo: String,
    val shopName: String,
    val state: Int,
)
