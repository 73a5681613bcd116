/*
 * One detail image with the same three fields as ProductAlbum, kept as its own type.
 */
package com.melleno.ai.wapshop.ui.proddetails.entity

data class ProductInfo(
    val id: Int,
    val imgType: Int,
    val url: String
)
