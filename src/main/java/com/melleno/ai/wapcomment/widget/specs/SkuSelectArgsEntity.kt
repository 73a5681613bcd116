/*
 * Groups an id, nullable name, market price and picture URL with a mutable SkuRespVosEntity list,
 * the only field without a default.
 */
package com.melleno.ai.wapcomment.widget.specs

data class SkuSelectArgsEntity(
    var id: Int = 0,
    var name: String? = null,
    var marketPrice: String? = null,
    var pictureUrl: String? = null,
    var skuRespVos: MutableList<SkuRespVosEntity>
)
