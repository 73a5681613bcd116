package com.melleno.ai.wapshop.ui.collect.entity

/**
 *    desc   : 我的收藏列表商品
 */
data class KtCollectionItemEntity(
        val id: Int,
        val keywords: Any,
        val name: String,
        val pictureUrl: String,
        val price: Double,
        val status: Int,
        var isCollection: Boolean = false,
        var isCollectionSelect: Boolean = false
)
