/*
 * Adapts an image message for the chat list by reading its local and remote image locations from
 * the attachment and choosing the incoming or outgoing image row type.
 */
package com.cn.quarovan.entity

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class ImageMessageEntity(message: IMMessage) : MessageEntity(message) {

    /**
     * Each getter casts the attachment, so the message must carry an ImageAttachment.
     */
    val thumbUrl: String? get() = (message.attachment as ImageAttachment).thumbUrl
    val url: String? get() = (message.attachment as ImageAttachment).url
    val thumbPath: String? get() = (message.attachment as ImageAttachment).thumbPath
    val path: String? get() = (message.attachment as ImageAttachment).path

    /**
     * Prefers local copies over remote ones, and thumbnails over full images.
     */
    val showImagePath: String?
        get() = thumbPath ?: path ?: thumbUrl ?: url

    val bitShowImagePath: String?
        get() = path ?: url

    override fun itemType(): Int {
        return if (message.direct == MsgDirectionEnum.In) TYPE_ONE_IMAGE else TYPE_MINE_IMAGE
    }
}
