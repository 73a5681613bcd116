/*
 * Product summary with prices, sales and shop info; only the shop fields, collectNum and updatedAt
 * are mutable.
 */
package com.melleno.ai.wapshop.entity

data class KtADProductEntity(
    val id: Int,
    val code: String?,
    val keywords: Any,
    val name: String?,
    val pictureUrl: String?,
    val price: Double,
    val marketPrice: Double,
    val productId: Int,
    val reducePrice: Int,
    val sellNum: Int,
    val tags: String?,
    var shopId: Int,
    var collectNum: Int,
    var shopName: String?,
    var updatedAt: String?
)
