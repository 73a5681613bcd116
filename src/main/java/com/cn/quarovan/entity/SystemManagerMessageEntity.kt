/*
 * Wraps an instant-messaging message whose attachment carries a SystemManager payload, and exposes
 * that payload's fields as flat properties for list display. The payload is read through a lazy
 * property and copied into the public fields by the init block, and itemType picks the row layout
 * from the message direction.
 */
package com.cn.quarovan.entity

import com.cn.quarovan.attachment.SystemManagerAttachment
import com.cn.quarovan.custom.SystemManager
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class SystemManagerMessageEntity(message: IMMessage) : MessageEntity(message) {
    /**
     * Requires the attachment to be a SystemManagerAttachment, or the cast throws when init first
     * reads this property; a null systemManager leaves every field below null.
     */
    private val systemOrder: SystemManager? by lazy { (message.attachment as SystemManagerAttachment).systemManager }
    var version: String? = null
    var versionInfo: String? = null
    var msgType: Int? = null
    var msgTitle: String? = null
    var nickName: String? = null
    var userName: String? = null
    var withdrawTotalPrice: String? = null
    var withdrawGoodsAmount: String? = null
    var shopName: String? = null
    var shopCategory: String? = null
    var shopId: Int? = null
    var deservedAmount: String? = null
    var conteactName: String? = null
    var productImg: String? = null
    var productName: String? = null
    var productMarketPrice: String? = null
    var productCode: String? = null
    var reason: String? = null
    override fun itemType(): Int {
        // Incoming messages use TYPE_ONE_ELSE, and every other direction falls to TYPE_MINE_ELSE.
        return if (message.direct == MsgDirectionEnum.In) {
            TYPE_ONE_ELSE
        } else {
            TYPE_MINE_ELSE
        }
    }

    /**
     * Runs after the field initializers above, so these copies replace their nulls; it takes a
     * one-time snapshot, so the fields do not follow later changes to the attachment.
     */
    init {
        version = systemOrder?.version
        versionInfo = systemOrder?.versionInfo
        msgType = systemOrder?.msgType
        msgTitle = systemOrder?.msgTitle
        nickName = systemOrder?.nickName
        userName = systemOrder?.userName
        withdrawTotalPrice = systemOrder?.withdrawTotalPrice
        withdrawGoodsAmount = systemOrder?.withdrawGoodsAmount
        shopName = systemOrder?.shopName
        shopCategory = systemOrder?.shopCategory
        shopId = systemOrder?.shopId
        deservedAmount = systemOrder?.deservedAmount
        conteactName = systemOrder?.conteactName
        productImg = systemOrder?.productImg
        productName = systemOrder?.productName
        productMarketPrice = systemOrder?.productMarketPrice
        productCode = systemOrder?.productCode
        reason = systemOrder?.reason
    }
}
