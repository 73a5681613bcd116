/*
 * Cart item product data; only number and isGoodsCheck can change after construction.
 */
package com.melleno.ai.wapshop.entity

/**
 * Describe:商品信息
 */
data class DetailInfo(
    val cartItemId: Int,
    var number: Int=0,
    val price: Double,
    @get:JvmName("isDeletedValue")
    val isDeleted: Int,
    val productDesc: String,
    val productId: Int,
    val productImg: String,
    val productName: String,
    val shopId: Int,
    val skuId: Int,
    val status: Int,
    val stock: Int,
    var isGoodsCheck: Boolean = false //false:unSelect, true:Selected
) {
    /**
     * Returns the same Int as the property, whose getter is renamed so these two JVM names don't
     * clash.
     */
    fun isDeleted(): Int = isDeleted
}
