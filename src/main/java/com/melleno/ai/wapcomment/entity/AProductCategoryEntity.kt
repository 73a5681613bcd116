/*
 * Bundles a list of product category entries with an integer total.
 */
package com.melleno.ai.wapcomment.entity

data class AProductCategoryEntity(
    val list: List<ProductCategoryList>,
    val total: Int
)
