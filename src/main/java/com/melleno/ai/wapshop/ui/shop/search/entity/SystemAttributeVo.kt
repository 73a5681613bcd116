/*
 * Describes an attribute and its options; content is typed Any, and the option list is a
 * replaceable, mutable ArrayList.
 */
package com.melleno.ai.wapshop.ui.shop.search.entity

data class SystemAttributeVo(
    val categoryId: Int,
    val content: Any,
    val createdAt: String,
    val id: Int,
    val name: String,
    var productAttributeOptionList: ArrayList<ProductAttributeOption>,
    val shopId: Int,
    val sort: Int
)
