/*
 * Wraps a list of KtADProductEntity items as one object.
 */
package com.melleno.ai.wapshop.entity

data class KtADProductListEntity(
    val list: List<KtADProductEntity>
)
