/*
 * Turns the JSON of a custom NIM message into a typed attachment. The JSON has the form {"type":
 * Int, "content": Object}. The type value picks one of the CustomMessageType attachment classes,
 * and that class fills itself from the content object. packData builds the same structure, so text
 * made by packData can be read back by parse.
 */
package com.cn.quarovan.parser

import com.cn.quarovan.attachment.CustomAttachment
import com.cn.quarovan.attachment.OrderAttachment
import com.cn.quarovan.attachment.PaymentAttachment
import com.cn.quarovan.attachment.ShopAttachment
import com.cn.quarovan.attachment.SystemAfterAttachment
import com.cn.quarovan.attachment.SystemEventAttachment
import com.cn.quarovan.attachment.SystemManagerAttachment
import com.cn.quarovan.attachment.SystemOrderAttachment
import com.cn.quarovan.helper.CustomMessageType
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser
import org.json.JSONObject

class CustomAttachParser : MsgAttachmentParser {
    /**
     * Returns null for null input, bad JSON, a missing "type" or "content", or any exception
     * thrown while parsing.
     */
    override fun parse(json: String?): CustomAttachment? {
        if(json==null){
            return null
        }
        return try {
            val obj: JSONObject = JSONObject(json)
            val type: Int = obj.getInt("type")
            val data: JSONObject = obj.getJSONObject("content")
            var attachment: CustomAttachment? = null
            // A type that matches no branch leaves attachment null. fromJson is skipped and null
            // is returned.
            if (type == CustomMessageType.SHOP.type) {
                attachment = ShopAttachment()
            } else if (type == CustomMessageType.ORDER.type) {
                attachment = OrderAttachment()
            } else if (type == CustomMessageType.PAYMENT.type) {
                attachment = PaymentAttachment()
            } else if (type == CustomMessageType.SYSTEM_MANAGER.type) {
                attachment = SystemManagerAttachment()
            } else if (type == CustomMessageType.SYSTEM_EVENT.type) {
                attachment = SystemEventAttachment()
            } else if (type == CustomMessageType.SYSTEM_AFTER.type) {
                attachment = SystemAfterAttachment()
            } else if (type == CustomMessageType.SYSTEM_ORDER.type) {
                attachment = SystemOrderAttachment()
            }
            // An exception thrown inside fromJson is also caught below and turns into null.
            attachment?.fromJson(data)
            return attachment
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * Builds text such as {"type":3,"content":{...}}. When data is null the "content" key is
         * left out. parse would then fail on getJSONObject and return null for that text.
         */
        fun packData(type: Int, data: JSONObject?): String {
            val obj = JSONObject()
            obj.put("type", type)
            if (data != null) {
                obj.put("content", data)
            }
            return obj.toString()
        }
    }
}
