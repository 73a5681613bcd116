/*
 * Maps a SystemEvent to and from a JSON payload. parseData copies msgType, id, msgTitle and
 * content when present, and packData always emits all four, with 0 or an empty string in place of
 * null.
 */
package com.cn.quarovan.attachment

import com.cn.quarovan.custom.SystemEvent
import com.cn.quarovan.helper.CustomMessageType
import org.json.JSONObject

/**
 * 系统事件
 */
class SystemEventAttachment : CustomAttachment() {
    public var systemEvent: SystemEvent? = null

    override fun getType(): Int = CustomMessageType.SYSTEM_EVENT.type

    override fun parseData(data: JSONObject?) {
        systemEvent = SystemEvent()
        systemEvent?.apply {
            // getInt throws JSONException when the value cannot be read as an int; systemEvent is
            // already assigned, so it stays partly filled.
            if (data != null && data.has("msgType")) {
                msgType = data.getInt("msgType")
            }
            if (data != null && data.has("id")) {
                id = data.getInt("id")
            }
            if (data != null && data.has("msgTitle")) {
                msgTitle = data.getString("msgTitle")
            }
            if (data != null && data.has("content")) {
                content = data.getString("content")
            }
        }
    }

    override fun packData(): JSONObject {
        val data = JSONObject()

        data.put("msgType", systemEvent?.msgType ?: 0)
        data.put("msgTitle", systemEvent?.msgTitle ?: "")
        data.put("content", systemEvent?.content ?: "")
        data.put("id", systemEvent?.id ?: 0)

        return data
    }

}
