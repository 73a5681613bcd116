/*
 * Carries one Order in chat messages. parseData builds a new Order from whichever of its seven
 * keys are present. packData writes all seven keys back, using an empty string for any missing
 * value.
 */
package com.cn.quarovan.attachment

import com.cn.quarovan.custom.Order
import com.cn.quarovan.helper.CustomMessageType

import org.json.JSONException
import org.json.JSONObject

/**
 * 订单消息
 */
class OrderAttachment : CustomAttachment() {
    //订单消息
    var order: Order? = null

    override fun getType(): Int {
        return CustomMessageType.ORDER.type
    }

    @Throws(JSONException::class)
    override fun parseData(data: JSONObject?) {
        // A new Order on each parse means absent keys keep the Order defaults, not values from an
        // earlier message; getInt and getString throw JSONException if a present value cannot be
        // read as that type.
        order = Order()
        if (data != null && data.has("orderNo")) {
            order?.orderNo = data.getString("orderNo")
        }
        if (data != null && data.has("orderId")) {
            order?.orderId = data.getInt("orderId")
        }
        if (data != null && data.has("icon")) {
            order?.icon = data.getString("icon")
        }
        if (data != null && data.has("name")) {
            order?.name = data.getString("name")
        }
        if (data != null && data.has("price")) {
            order?.price = data.getString("price")
        }
        if (data != null && data.has("number")) {
            order?.number = data.getInt("number")
        }
        if (data != null && data.has("createdAt")) {
            order?.createdAt = data.getString("createdAt")
        }
    }

    override fun packData(): JSONObject {
        // If order is null, every field falls back to "", so orderId and number are then written
        // as empty strings instead of numbers.
        var icon = order?.icon ?: ""
        var name = order?.name ?: ""
        var amount = order?.price ?: ""
        var sn = order?.orderNo ?: ""
        var id = order?.orderId ?: ""
        var number = order?.number ?: ""
        var createTime = order?.createdAt ?: ""
        // The keys written here are the ones parseData reads, so a packed order parses back to the
        // same fields.
        val data = JSONObject()
        data.put("icon", icon)
        data.put("name", name)
        data.put("price", amount)
        data.put("orderNo", sn)
        data.put("orderId", id)
        data.put("number", number)
        data.put("createdAt", createTime)
        return data
    }
}
