/*
 * Turns a message carrying a SystemEventAttachment into a chat item. The field initializers
 * resolve the lazy SystemEvent and copy its title, type, content and id once. Each of these stays
 * null when the inner object is missing.
 */
package com.cn.quarovan.entity

import com.cn.quarovan.attachment.SystemEventAttachment
import com.cn.quarovan.custom.SystemEvent
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class SystemEventMessageEntity(message: IMMessage) :MessageEntity(message) {
    private val systemEvent: SystemEvent? by lazy {
        (message.attachment as SystemEventAttachment).systemEvent
    }

    var msgType: Int? = systemEvent?.msgType

    var msgTitle: String? = systemEvent?.msgTitle

    var content: String? = systemEvent?.content

    var id: Int? = systemEvent?.id

    /**
     * Incoming messages give TYPE_ONE_ELSE; outgoing ones give TYPE_MINE_ELSE.
     */
    override fun itemType(): Int {
        return if (message.direct == MsgDirectionEnum.In) {
            TYPE_ONE_ELSE
        }else{
            TYPE_MINE_ELSE
        }
    }
}
