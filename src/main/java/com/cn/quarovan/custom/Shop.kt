package com.cn.quarovan.custom

import java.io.Serializable

/**
 * 商品消息的内容: sent from product details to the chat, packed by ShopAttachment.
 */
class Shop : Serializable {
    var productId = 0
    var icon: String? = null
    var name: String? = null
    var marketPrice: String? = null
    var saleVolume: String? = null
    var desc = ""
}
