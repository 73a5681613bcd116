/*
 * Describes one attribute option; only attributeType is mutable, so it can change after
 * construction.
 */
package com.melleno.ai.wapshop.ui.shop.search.entity

data class ProductAttributeOption(
    val attrId: Int,
    val createdAt: String,
    val id: Int,
    val name: String,
    val sort: Int,
    val status: String,
    var attributeType:Boolean
)
