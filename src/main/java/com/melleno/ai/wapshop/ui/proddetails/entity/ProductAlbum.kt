/*
 * One album image: an id, an integer image type and a non-null URL.
 */
package com.melleno.ai.wapshop.ui.proddetails.entity

data class ProductAlbum(
    val id: Int,
    val imgType: Int,
    val url: String
)
