/*
 * Turns a message carrying a SystemAfterAttachment into a chat item. The lazy SystemAfter is
 * resolved as soon as the field initializers run. Its fields are copied once and stay null when
 * the inner object is null. A non-matching attachment makes the cast throw.
 */
package com.cn.quarovan.entity

import com.cn.quarovan.attachment.SystemAfterAttachment
import com.cn.quarovan.custom.SystemAfter
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class SystemAfterMessageEntity(message: IMMessage) : MessageEntity(message) {
    private val systemOrder: SystemAfter? by lazy {
        (message.attachment as SystemAfterAttachment).systemAfter
    }

    var msgType: Int? = systemOrder?.msgType

    var Id: Int? = systemOrder?.id

    var msgTitle: String? = systemOrder?.msgTitle

    var productImg: String? = systemOrder?.productImg

    var returnsAmount: String? = systemOrder?.returnsAmount

    var productName: String? = systemOrder?.productName

    var number: Int? = systemOrder?.number

    /**
     * Incoming messages give TYPE_ONE_ELSE; outgoing ones give TYPE_MINE_ELSE.
     */
    override fun itemType(): Int {
        return if (message.direct == MsgDirectionEnum.In) {
            TYPE_ONE_ELSE
        } else {
            TYPE_MINE_ELSE
        }
    }

}
