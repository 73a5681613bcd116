package com.melleno.ai.wapshop.ui.collect.entity

/**
 *    desc   : 商品列表数据实体
 */
data class KtCollectionListEntity(
        val list: List<KtCollectionItemEntity>,
        val total: Int
)
