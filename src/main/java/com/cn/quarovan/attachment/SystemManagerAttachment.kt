/*
 * Maps a SystemManager notification, covering version, user, withdrawal, shop and product details,
 * to and from a JSON payload. parseData always installs a new SystemManager and copies each of the
 * eighteen keys only when present. packData writes all eighteen back, using 0 for msgType and
 * shopId and an empty string for the rest. Key names must match exactly between the two methods,
 * and conteactName is read and written as it stands.
 */
package com.cn.quarovan.attachment

import com.cn.quarovan.custom.SystemManager
import com.cn.quarovan.helper.CustomMessageType
import org.json.JSONObject

/**
 *系统通知
 */
class SystemManagerAttachment : CustomAttachment() {
    public var systemManager: SystemManager? = null

    override fun getType(): Int = CustomMessageType.SYSTEM_MANAGER.type

    override fun parseData(data: JSONObject?) {
        // Assigned before any key is read, so if a getInt call throws, systemManager keeps the
        // fields set so far and the rest at their SystemManager defaults.
        systemManager = SystemManager()
        systemManager?.apply {
            // Keys are independent: an absent key skips only its own assignment and leaves that
            // field as constructed, so a payload of {"msgType":3} fills msgType alone.
            if (data != null && data.has("version")) {
                version = data.getString("version")
            }
            if (data != null && data.has("versionInfo")) {
                versionInfo = data.getString("versionInfo")
            }
            if (data != null && data.has("msgType")) {
                msgType = data.getInt("msgType")
            }
            if (data != null && data.has("msgTitle")) {
                msgTitle = data.getString("msgTitle")
            }
            if (data != null && data.has("nickName")) {
                nickName = data.getString("nickName")
            }
            if (data != null && data.has("userName")) {
                userName = data.getString("userName")
            }
            if (data != null && data.has("withdrawTotalPrice")) {
                // Amounts and prices are held as strings, so no numeric parsing or rounding is
                // done on them here.
                withdrawTotalPrice = data.getString("withdrawTotalPrice")
            }
            if (data != null && data.has("withdrawGoodsAmount")) {
                withdrawGoodsAmount = data.getString("withdrawGoodsAmount")
            }
            if (data != null && data.has("shopName")) {
                shopName = data.getString("shopName")
            }
            if (data != null && data.has("shopCategory")) {
                shopCategory = data.getString("shopCategory")
            }
            if (data != null && data.has("shopId")) {
                // shopId is one of only two integer fields; like msgType it goes through getInt,
                // which throws JSONException when the value cannot be read as an int.
                shopId = data.getInt("shopId")
            }
            if (data != null && data.has("conteactName")) {
                conteactName = data.getString("conteactName")
            }
            if (data != null && data.has("productImg")) {
                productImg = data.getString("productImg")
            }
            if (data != null && data.has("productName")) {
                productName = data.getString("productName")
            }
            if (data != null && data.has("productMarketPrice")) {
                productMarketPrice = data.getString("productMarketPrice")
            }
            if (data != null && data.has("productCode")) {
                productCode = data.getString("productCode")
            }
            if (data != null && data.has("reason")) {
                reason = data.getString("reason")
            }
            if (data != null && data.has("deservedAmount")) {
                deservedAmount = data.getString("deservedAmount")
            }
        }
    }

    override fun packData(): JSONObject {
        val data = JSONObject()

        // A null or missing field becomes "" or 0, so a receiver cannot tell an absent value from
        // an empty one after packing.
        data.put("version", systemManager?.version ?: "")
        data.put("versionInfo", systemManager?.versionInfo ?: "")
        data.put("msgType", systemManager?.msgType ?: 0)
        data.put("msgTitle", systemManager?.msgTitle ?: "")
        data.put("nickName", systemManager?.nickName ?: "")
        data.put("userName", systemManager?.userName ?: "")
        data.put("withdrawTotalPrice", systemManager?.withdrawTotalPrice ?: "")
        data.put("withdrawGoodsAmount", systemManager?.withdrawGoodsAmount ?: "")
        data.put("shopName", systemManager?.shopName ?: "")
        data.put("shopCategory", systemManager?.shopCategory ?: "")
        // If parseData has not run, systemManager is null and shopId, like every other key, is
        // written with its default.
        data.put("shopId", systemManager?.shopId ?: 0)
        data.put("conteactName", systemManager?.conteactName ?: "")
        data.put("productImg", systemManager?.productImg ?: "")
        data.put("productName", systemManager?.productName ?: "")
        data.put("productMarketPrice", systemManager?.productMarketPrice ?: "")
        data.put("productCode", systemManager?.productCode ?: "")
        data.put("reason", systemManager?.reason ?: "")
        data.put("deservedAmount", systemManager?.deservedAmount ?: "")

        return data
    }

}
