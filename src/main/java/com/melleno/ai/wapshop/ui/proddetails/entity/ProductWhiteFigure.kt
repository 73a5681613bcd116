/*
 * An image record whose id, type and URL are untyped, non-null Any values.
 */
package com.melleno.ai.wapshop.ui.proddetails.entity

data class ProductWhiteFigure(
    val id: Any,
    val imgType: Any,
    val url: Any
)
