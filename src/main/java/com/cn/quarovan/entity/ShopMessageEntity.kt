/*
 * Turns an incoming or outgoing message into a shop chat item. It casts the attachment to
 * ShopAttachment, which throws ClassCastException for any other type. The property initializers
 * read the shop fields once, and itemType picks a layout by direction.
 */
package com.cn.quarovan.entity

import com.cn.quarovan.attachment.ShopAttachment
import com.cn.quarovan.custom.Shop
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class ShopMessageEntity(message: IMMessage) : MessageEntity(message) {
    private val shop: Shop? by lazy {
        (message.attachment as ShopAttachment).shop
    }

    var shopIcon: String? = shop?.icon

    var shopName: String? = shop?.name

    var shopPrice: String? = shop?.marketPrice

    var productId: Int? = shop?.productId

    var shopSales: String? = shop?.saleVolume

    /**
     * Incoming messages give TYPE_ONE_ELSE; outgoing ones give TYPE_MINE_SHOP.
     */
    override fun itemType(): Int {
        return if (message.direct == MsgDirectionEnum.In) {
            TYPE_ONE_ELSE
        } else {
            TYPE_MINE_SHOP
        }
    }
}
