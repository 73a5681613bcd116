/*
 * Carries one Shop (product card) in chat messages. parseData builds a new Shop from whichever of
 * five keys are present. packData writes the same five keys, using "" for any missing value, so
 * the price goes out and comes back under "marketPrice".
 */
package com.cn.quarovan.attachment

import com.cn.quarovan.custom.Shop
import com.cn.quarovan.helper.CustomMessageType

import org.json.JSONException
import org.json.JSONObject

/**
 * 商品消息
 */
class ShopAttachment : CustomAttachment() {
    //商品消息
    var shop: Shop? = null

    override fun getType(): Int {
        return CustomMessageType.SHOP.type
    }

    @Throws(JSONException::class)
    override fun parseData(data: JSONObject?) {
        // Each parse starts from a new Shop, so keys absent from this message keep Shop's
        // defaults; productId must be readable as an int, or getInt throws JSONException.
        shop = Shop()
        if (data != null && data.has("productId")) {
            shop?.productId = data.getInt("productId")
        }
        if (data != null && data.has("saleVolume")) {
            shop?.saleVolume = data.getString("saleVolume")
        }
        if (data != null && data.has("icon")) {
            shop?.icon = data.getString("icon")
        }
        if (data != null && data.has("name")) {
            shop?.name = data.getString("name")
        }
        if (data != null && data.has("marketPrice")) {
            shop?.marketPrice = data.getString("marketPrice")
        }
    }

    /**
     * If shop is null, productId is written as "" rather than a number, and every other value is
     * "" too.
     */
    override fun packData(): JSONObject {
        var icon = shop?.icon ?: ""
        var name = shop?.name ?: ""
        var amount = shop?.marketPrice ?: ""
        var sn = shop?.productId ?: ""
        var saleVolume = shop?.saleVolume ?: ""
        val data = JSONObject()
        data.put("icon", icon)
        data.put("name", name)
        data.put("marketPrice", amount)
        data.put("productId", sn)
        data.put("saleVolume", saleVolume)
        return data
    }
}
