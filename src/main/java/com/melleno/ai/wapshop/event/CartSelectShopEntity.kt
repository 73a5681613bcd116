/*
 * Carries a shop row's position and checked state, which default to 0 and false.
 */
package com.melleno.ai.wapshop.event

data class CartSelectShopEntity(
        var position: Int = 0,
        var isCheck: Boolean = false
)
