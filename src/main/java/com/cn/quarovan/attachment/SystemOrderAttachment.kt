/*
 * Converts an order notification payload between a JSON object and the SystemOrder held in
 * systemOrder. parseData builds a fresh SystemOrder and copies over only the keys that are
 * present, so missing keys keep the model's defaults. packData writes all twelve keys back, using
 * 0 or an empty string when systemOrder is null, so a packed object parses back to the same field
 * values. getType reports the SYSTEM_ORDER message type.
 */
package com.cn.quarovan.attachment

import com.cn.quarovan.custom.SystemOrder
import com.cn.quarovan.helper.CustomMessageType
import org.json.JSONObject

class SystemOrderAttachment :  CustomAttachment {
    /**
     * This is null until parseData runs or a caller assigns it, and packData handles the null
     * case.
     */
    var systemOrder: SystemOrder? = null

    constructor() : super()

    override fun parseData(data: JSONObject?) {
        // A new object is created on every call, so fields from an earlier parse never carry over.
        // A null data leaves a SystemOrder with all defaults.
        systemOrder = SystemOrder()
        if (data?.has("msgType")?:false){
            // getInt throws JSONException when the value is present but is not a number.
            systemOrder?.msgType=data?.getInt("msgType")?:0
        }
        if (data?.has("number")?:false){
            systemOrder?.number=data?.getInt("number")?:0
        }
        if (data?.has("msgTitle")?:false){
            systemOrder?.msgTitle=data?.getString("msgTitle")?:""
        }
        if (data?.has("orderId")?:false){
            systemOrder?.orderId=data?.getInt("orderId")?:0
        }
        if (data?.has("expressNo")?:false){
            systemOrder?.expressNo=data?.getString("expressNo")?:""
        }
        if (data?.has("productImg")?:false){
            systemOrder?.productImg=data?.getString("productImg")?:""
        }
        if (data?.has("productName")?:false){
            systemOrder?.productName=data?.getString("productName")?:""
        }
        if (data?.has("orderAmountTotal")?:false){
            systemOrder?.orderAmountTotal=data?.getString("orderAmountTotal")?:""
        }
        if (data?.has("productCode")?:false){
            systemOrder?.productCode=data?.getString("productCode")?:""
        }
        if (data?.has("shopName")?:false){
            systemOrder?.shopName=data?.getString("shopName")?:""
        }
        if (data?.has("productNo")?:false){
            systemOrder?.productNo=data?.getString("productNo")?:""
        }
        if (data?.has("nickName")?:false){
            systemOrder?.nickName=data?.getString("nickName")?:""
        }
    }

    override fun getType(): Int {
        return CustomMessageType.SYSTEM_ORDER.type
    }

    override fun packData(): JSONObject {
        val data = JSONObject()
        // Every key is written whether or not parseData saw it, so a missing msgTitle comes out as
        // an explicit empty string.
        data.put("msgType", systemOrder?.msgType?:0)
        data.put("msgTitle", systemOrder?.msgTitle?:"")
        data.put("orderId", systemOrder?.orderId?:0)
        data.put("productImg", systemOrder?.productImg?:"")
        data.put("productName", systemOrder?.productName?:"")
        data.put("orderAmountTotal", systemOrder?.orderAmountTotal?:"")
        data.put("productCode", systemOrder?.productCode?:"")
        data.put("shopName", systemOrder?.shopName?:"")
        data.put("productNo", systemOrder?.productNo?:"")
        data.put("nickName", systemOrder?.nickName?:"")
        data.put("number", systemOrder?.number?:0)
        data.put("expressNo", systemOrder?.expressNo?:"")
        return data
    }


}
