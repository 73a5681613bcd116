/*
 * Mutable holder for a refund application; every property has a default, so an instance can be
 * built empty and filled in step by step.
 */
package com.melleno.ai.wapshop.ui.order.refund.refund.event

/**
 * Nullable strings default to null and numbers to zero, while each instance gets its own fresh
 * empty imgUrls list.
 */
data class KtApplyRefundEvent(
    var imgUrls: MutableList<String> = mutableListOf(),
    var isReceived: Int = 0,
    var orderDetailId: Int = 0,
    var orderFlag: String? = null,
    var returnCause: Int = 0,
    var returnsAmount: Double = 0.0,
    var returnsId: Int = 0,
    var source: String? = null,
    var state: Int = 0,
    var why: String? = null
)
