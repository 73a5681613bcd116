/*
 * Serializable holder of a payment message's order id, icon, name, price and quantity.
 */
package com.cn.quarovan.custom

import java.io.Serializable

/**
 * 收款消息的内容, packed by PaymentAttachment.
 */
class Payment : Serializable {
    var orderId = 0
    var icon: String? = null
    var name: String? = null
    var price: String? = null
    var number = 0
}
