/*
 * Turns a message carrying a SystemOrder payload into flat order fields, such as title, product,
 * amount and express number, for list display. The payload is fetched lazily and copied once in
 * init, and itemType chooses the row layout by direction.
 */
package com.cn.quarovan.entity

import com.cn.quarovan.attachment.SystemOrderAttachment
import com.cn.quarovan.custom.SystemOrder
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class SystemOrderMessageEntity(message: IMMessage) : MessageEntity(message) {
    /**
     * The attachment must be a SystemOrderAttachment or the cast throws on first access from init;
     * a null systemOrder leaves all fields null.
     */
    private val systemOrder: SystemOrder? by lazy { (message.attachment as SystemOrderAttachment).systemOrder }
    var msgType: Int? = null
    var msgTitle: String? = null
    var orderId: Int? = null
    var productImg: String? = null
    var productName: String? = null
    var orderAmountTotal: String? = null
    var productCode: String? = null
    var expressNo: String? = null
    var shopName: String? = null
    var productNo: String? = null
    var nickName: String? = null
    var number: Int? = null
    override fun itemType(): Int {
        return if (message.direct == MsgDirectionEnum.In) {
            TYPE_ONE_ELSE
        } else {
            TYPE_MINE_ELSE
        }
    }

    /**
     * Comes after the field declarations so its values are not reset to null, and later edits to
     * the attachment are not reflected.
     */
    init {
        msgType = systemOrder?.msgType
        msgTitle = systemOrder?.msgTitle
        orderId = systemOrder?.orderId
        productImg = systemOrder?.productImg
        productName = systemOrder?.productName
        orderAmountTotal = systemOrder?.orderAmountTotal
        productCode = systemOrder?.productCode
        expressNo = systemOrder?.expressNo
        shopName = systemOrder?.shopName
        productNo = systemOrder?.productNo
        nickName = systemOrder?.nickName
        number = systemOrder?.number
    }
}
