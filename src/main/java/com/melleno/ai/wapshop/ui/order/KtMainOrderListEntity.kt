/*
 * Pairs a list of order rows with an integer total.
 */
package com.melleno.ai.wapshop.ui.order

data class KtMainOrderListEntity(
        val list: List<KtOrderListEntity>,
        val total: Int
)
