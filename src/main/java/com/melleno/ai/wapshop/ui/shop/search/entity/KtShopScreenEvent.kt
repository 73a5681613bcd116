/*
 * Carries one mutable option id, which is zero when none is given.
 */
package com.melleno.ai.wapshop.ui.shop.search.entity

data class KtShopScreenEvent(
    var optionId: Int = 0
)
