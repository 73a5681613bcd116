/*
 * Base for custom chat attachments: each subclass gives a type code and a JSON body, which toJson
 * passes to CustomAttachParser.packData. Incoming JSON goes through fromJson to parseData.
 */
package com.cn.quarovan.attachment

import com.cn.quarovan.parser.CustomAttachParser
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

import org.json.JSONException
import org.json.JSONObject

abstract class CustomAttachment : MsgAttachment {

    /**
     * The send flag is ignored, so the same JSON is produced either way.
     */
    override fun toJson(send: Boolean): String? {
        return CustomAttachParser.packData(getType(), packData())
    }

    @Throws(JSONException::class)
    fun fromJson(data: JSONObject?) {
        // Null data skips parseData, leaving subclass fields unchanged.
        data?.let {
            parseData(it)
        }
    }

    //返回消息的类型
    abstract fun getType(): Int

    //Json方式格式化发送的消息
    abstract fun packData(): JSONObject

    //Json方式解析收到的消息
    @Throws(JSONException::class)
    abstract fun parseData(data: JSONObject?)
}
