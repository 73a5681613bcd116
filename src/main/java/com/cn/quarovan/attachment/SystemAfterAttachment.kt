/*
 * Converts a SystemAfter value to and from the JSON payload of a custom message. parseData builds
 * a fresh SystemAfter from whichever known keys are present. packData writes all seven keys back,
 * filling absent values with 0 or an empty string, so packing after parsing yields every key even
 * when the input had only some.
 */
package com.cn.quarovan.attachment

import com.cn.quarovan.custom.SystemAfter
import com.cn.quarovan.helper.CustomMessageType
import org.json.JSONObject

class SystemAfterAttachment : CustomAttachment() {
    public var systemAfter: SystemAfter? = null

    override fun getType(): Int = CustomMessageType.SYSTEM_AFTER.type

    override fun parseData(data: JSONObject?) {
        // A new object replaces any earlier one on each call, so a null or empty data leaves
        // systemAfter as a default SystemAfter rather than null.
        systemAfter = SystemAfter()
        systemAfter?.apply {
            if (data != null && data.has("msgType")) {
                msgType = data.getInt("msgType")
            }
            if (data != null && data.has("number")) {
                number = data.getInt("number")
            }
            if (data != null && data.has("id")) {
                id = data.getInt("id")
            }
            if (data != null && data.has("msgTitle")) {
                msgTitle = data.getString("msgTitle")
            }
            if (data != null && data.has("productImg")) {
                productImg = data.getString("productImg")
            }
            if (data != null && data.has("returnsAmount")) {
                returnsAmount = data.getString("returnsAmount")
            }
            if (data != null && data.has("productName")) {
                productName = data.getString("productName")
            }
        }
    }

    override fun packData(): JSONObject {
        val data = JSONObject()

        // If parseData has not run, systemAfter is null and every key is written with its default.
        data.put("msgType", systemAfter?.msgType ?: 0)
        data.put("id", systemAfter?.id ?: 0)
        data.put("msgTitle", systemAfter?.msgTitle ?: "")
        data.put("productImg", systemAfter?.productImg ?: "")
        data.put("returnsAmount", systemAfter?.returnsAmount ?: "")
        data.put("productName", systemAfter?.productName ?: "")
        data.put("number", systemAfter?.number ?: 0)

        return data
    }
}
