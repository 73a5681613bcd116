/*
 * Adapts an order message for the chat list by copying order fields from its OrderAttachment into
 * mutable row fields.
 */
package com.cn.quarovan.entity

import com.cn.quarovan.attachment.OrderAttachment
import com.cn.quarovan.custom.Order
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class OrderMessageEntity(message: IMMessage) : MessageEntity(message) {

    private val order: Order? by lazy {
        (message.attachment as OrderAttachment).order
    }

    /**
     * These initialisers force the lazy order during construction; every field is null when there
     * is no order.
     */
    var orderIcon = order?.icon
    var orderName = order?.name
    var orderPrice = order?.price
    var orderNo = order?.orderNo
    var orderId = order?.orderId
    var orderCount = order?.number
    var createdAt = order?.createdAt

    override fun itemType(): Int {
        return if (message.direct == MsgDirectionEnum.In) TYPE_ONE_ELSE else TYPE_MINE_ORDER
    }
}
