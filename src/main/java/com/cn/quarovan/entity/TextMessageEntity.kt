/*
 * Gives any message a one-line text for display. Plain text messages yield their own content, and
 * every other kind yields a bracketed label chosen by message type, or by attachment class for
 * custom messages. The label is recomputed on each read of content, and itemType picks the
 * incoming or outgoing text row by direction.
 */
package com.cn.quarovan.entity

import com.cn.quarovan.attachment.OrderAttachment
import com.cn.quarovan.attachment.PaymentAttachment
import com.cn.quarovan.attachment.ShopAttachment
import com.cn.quarovan.attachment.SystemAfterAttachment
import com.cn.quarovan.attachment.SystemEventAttachment
import com.cn.quarovan.attachment.SystemManagerAttachment
import com.cn.quarovan.attachment.SystemOrderAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * 文本消息entity
 */
class TextMessageEntity(message: IMMessage) : MessageEntity(message) {
    /**
     * Getter with no backing field, so each read reflects the message's current type and
     * attachment.
     */
    val content: String get() {
        var content = ""
        when (message.msgType) {
            MsgTypeEnum.image -> content = "[图片]"
            MsgTypeEnum.audio -> content = "[语音]"
            MsgTypeEnum.video -> content = "[视频]"
            MsgTypeEnum.location -> content = "[地理位置]"
            MsgTypeEnum.file -> content = "[文件]"
            MsgTypeEnum.custom -> {
                // Checked top to bottom by class; OrderAttachment and SystemOrderAttachment both
                // map to the same order label, and any other custom attachment gets the
                // unsupported-type label.
                content = when (message.attachment) {
                    is ShopAttachment -> {
                        "[商品消息]"
                    }
                    is OrderAttachment -> {
                        "[订单消息]"
                    }
                    is PaymentAttachment -> {
                        "[付款消息]"
                    }
                    is SystemManagerAttachment -> {
                        "[系统消息]"
                    }
                    is SystemEventAttachment -> {
                        "[活动消息]"
                    }
                    is SystemAfterAttachment -> {
                        "[售后消息]"
                    }
                    is SystemOrderAttachment -> {
                        "[订单消息]"
                    }
                    else -> {
                        "[不支持的消息类型]"
                    }
                }
            }
            // Only plain text returns the message's own content, and types not listed here fall to
            // the unknown-type label.
            MsgTypeEnum.text -> content = message.content
            else -> content = "未知消息类型"
        }
        return content
    }

    override fun itemType(): Int {
        // Incoming gives TYPE_ONE_TEXT, and all other directions give TYPE_MINE_TEXT.
        return if (message.direct == MsgDirectionEnum.In) {
            TYPE_ONE_TEXT
        } else {
            TYPE_MINE_TEXT
        }
    }
}
