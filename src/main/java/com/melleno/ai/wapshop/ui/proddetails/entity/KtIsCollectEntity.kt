/*
 * Immutable result and isSpecs flags plus a skuId, compared by value.
 */
package com.melleno.ai.wapshop.ui.proddetails.entity

data class KtIsCollectEntity(
    val result: Boolean,
    val isSpecs: Boolean,
    val skuId: Int
)
