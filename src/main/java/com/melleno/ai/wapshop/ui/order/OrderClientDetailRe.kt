/*
 * Immutable value class for one entry in KtOrderListEntity's orderClientDetailRes list, holding
 * product, price, quantity and afterStatus fields.
 */
package com.melleno.ai.wapshop.ui.order

data class OrderClientDetailRe(
    val afterStatus: Int,
    val number: Int,
    val skuId: Int,
    val orderDetailId: Int,
    val price: Double,
    val productImg: String,
    val productModeDesc: String,
    val productName: String,
    val realpayPrice: Double
)
