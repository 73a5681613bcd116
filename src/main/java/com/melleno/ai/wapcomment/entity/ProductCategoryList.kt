package com.melleno.ai.wapcomment.entity

/**
 * des：商品分类数据
 */


data class ProductCategoryList(
    val children: List<ChildrenListEntity>,
    val cover: String,
    val id: Int,
    val indexBlockStatus: Any,
    val level: Int,
    val name: String,
    val pid: Int,
    val status: Any
)
