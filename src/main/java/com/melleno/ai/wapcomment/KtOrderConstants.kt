/*
 * Integer codes for order actions, 0 to 8, and for a separate group of cargo-status and
 * refund-reason codes. The two groups reuse values, for example CARGO_STATUS equals ORDER_PAYMENT,
 * so a code means something only within its own group.
 */
package com.melleno.ai.wapcomment

object KtOrderConstants {

    const val CANCEL_ORDER = 0
    const val ORDER_PAYMENT = 1
    const val REMIND_DELIVERY = 2
    const val VIEW_LOGISTICS = 3
    const val CONFIRM_RECEIPT = 4

    const val EVALUATE = 5
    const val DELETE_ORDER = 6

    const val ADD_SHOPPING_CART = 7
    const val CARGO_STATUS = 1
    const val REASONS_REFUND = 2
    const val REASONS_REFUND_GOODS = 3
    const val BUT_CANCEL_ORDER = 8
}
