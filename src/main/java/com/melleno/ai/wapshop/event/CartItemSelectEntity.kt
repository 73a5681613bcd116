/*
 * Carries a cart item's position, checked state and shop id, which default to 0 and false.
 */
package com.melleno.ai.wapshop.event

data class CartItemSelectEntity(
        var position: Int = 0,
        var isCheck: Boolean = false,
        var shopId: Int = 0
)
