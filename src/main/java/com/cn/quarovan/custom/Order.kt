package com.cn.quarovan.custom

import java.io.Serializable

/**
 * 订单消息的内容: sent from order and refund details to the chat, packed by OrderAttachment.
 */
class Order : Serializable {
    var orderNo: String? = null
    var orderId = 0
    var icon: String? = null
    var name: String? = null
    var price: String? = null
    var number = 0
    var createdAt: String? = null
    var desc = ""
}
