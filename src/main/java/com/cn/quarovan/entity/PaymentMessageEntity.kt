/*
 * Adapts a payment message for the chat list by copying payment fields from its PaymentAttachment;
 * incoming rows use TYPE_ONE_PAYMENT and outgoing rows TYPE_MINE_ELSE.
 */
package com.cn.quarovan.entity

import com.cn.quarovan.attachment.PaymentAttachment
import com.cn.quarovan.custom.Payment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class PaymentMessageEntity(message: IMMessage) : MessageEntity(message) {

    private val payment: Payment? by lazy {
        (message.attachment as PaymentAttachment).payment
    }

    /**
     * Reading payment here evaluates the lazy value during construction; the fields stay null when
     * there is no payment.
     */
    var orderIcon: String? = payment?.icon
    var orderName: String? = payment?.name
    var orderPrice: String? = payment?.price
    var orderId: Int? = payment?.orderId
    var orderCount: Int? = payment?.number

    override fun itemType(): Int {
        return if (message.direct == MsgDirectionEnum.In) TYPE_ONE_PAYMENT else TYPE_MINE_ELSE
    }
}
