/*
 * Carries one Payment in chat messages. packData stores the order id under the "orderNo" key.
 * parseData reads "orderId" first and otherwise falls back to "orderNo", so both forms still
 * parse.
 */
package com.cn.quarovan.attachment

import com.cn.quarovan.custom.Payment
import com.cn.quarovan.helper.CustomMessageType

import org.json.JSONException
import org.json.JSONObject

/**
 * 收款消息
 */
class PaymentAttachment : CustomAttachment() {
    //收款消息
    var payment: Payment? = null

    override fun getType(): Int {
        return CustomMessageType.PAYMENT.type
    }

    @Throws(JSONException::class)
    override fun parseData(data: JSONObject?) {
        payment = Payment()
        // Example: {"orderId":7} gives 7 and ignores "orderNo"; {"orderNo":"42"} gives 42;
        // {"orderNo":"4a"} leaves the default.
        if (data != null && data.has("orderId")) {
            payment?.orderId = data.getInt("orderId")
        } else if (data != null && data.has("orderNo")) {
            // packData writes the order id under "orderNo"; an empty value leaves the default.
            data.optString("orderNo").toIntOrNull()?.let { payment?.orderId = it }
        }
        if (data != null && data.has("icon")) {
            payment?.icon = data.getString("icon")
        }
        if (data != null && data.has("name")) {
            payment?.name = data.getString("name")
        }
        if (data != null && data.has("price")) {
            payment?.price = data.getString("price")
        }
        if (data != null && data.has("number")) {
            // number must be readable as an int; an empty string from packData's fallback makes
            // getInt throw JSONException.
            payment?.number = data.getInt("number")
        }
    }

    /**
     * A null payment makes every value "", including the id written under "orderNo" and number.
     */
    override fun packData(): JSONObject {
        var icon = payment?.icon ?: ""
        var name = payment?.name ?: ""
        var amount = payment?.price ?: ""
        var sn = payment?.orderId ?: ""
        var number = payment?.number ?: ""
        val data = JSONObject()
        data.put("icon", icon)
        data.put("name", name)
        data.put("price", amount)
        data.put("orderNo", sn)
        data.put("number", number)
        return data
    }
}
