/*
 * Turns an incoming NIM SDK IMMessage into the MessageEntity subclass that wraps it. The choice is
 * made by message type and, for custom messages, by the runtime class of the message's attachment.
 * Every branch passes the same message object to the entity constructor, and anything unrecognised
 * falls back to TextMessageEntity, so create always returns a non-null entity.
 */
package com.cn.quarovan.factory

import com.cn.quarovan.attachment.OrderAttachment
import com.cn.quarovan.attachment.PaymentAttachment
import com.cn.quarovan.attachment.ShopAttachment
import com.cn.quarovan.attachment.SystemAfterAttachment
import com.cn.quarovan.attachment.SystemEventAttachment
import com.cn.quarovan.attachment.SystemManagerAttachment
import com.cn.quarovan.attachment.SystemOrderAttachment
import com.cn.quarovan.entity.ImageMessageEntity
import com.cn.quarovan.entity.MessageEntity
import com.cn.quarovan.entity.OrderMessageEntity
import com.cn.quarovan.entity.PaymentMessageEntity
import com.cn.quarovan.entity.ShopMessageEntity
import com.cn.quarovan.entity.SystemAfterMessageEntity
import com.cn.quarovan.entity.SystemEventMessageEntity
import com.cn.quarovan.entity.SystemManagerMessageEntity
import com.cn.quarovan.entity.SystemOrderMessageEntity
import com.cn.quarovan.entity.TextMessageEntity
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

object MessageEntityFactory {

    fun create(message: IMMessage): MessageEntity {
        // Message types other than text, image and custom, such as audio, reach the final else and
        // are shown as text entities.
        when (message.msgType) {
            MsgTypeEnum.text -> return TextMessageEntity(message)
            MsgTypeEnum.image -> return ImageMessageEntity(message)
            MsgTypeEnum.custom -> {
                val attachment = message.attachment
                // The first matching is-check wins. A null attachment fails every is-check and
                // lands in else, as does any unlisted attachment class.
                return when (attachment) {
                    is ShopAttachment -> ShopMessageEntity(message)
                    is OrderAttachment -> OrderMessageEntity(message)
                    is PaymentAttachment -> PaymentMessageEntity(message)
                    is SystemAfterAttachment -> SystemAfterMessageEntity(message)
                    is SystemOrderAttachment -> SystemOrderMessageEntity(message)
                    is SystemEventAttachment -> SystemEventMessageEntity(message)
                    is SystemManagerAttachment -> SystemManagerMessageEntity(message)
                    else -> TextMessageEntity(message)
                }
            }
            else -> return TextMessageEntity(message)
        }
    }

}
