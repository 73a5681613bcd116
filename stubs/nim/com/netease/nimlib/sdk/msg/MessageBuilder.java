// Stand-in for the NetEase NIM SDK's MessageBuilder: creates messages from the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimCloud;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Each builder hands its message to NimCloud.newMessage; this stub ignores the sessionType
 * argument, whereas the SDK records it as the message's session type.
 */
public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return NimCloud.get().newMessage(sessionId, MsgTypeEnum.text, text, null, System.currentTimeMillis());
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               String displayName) {
        JSONObject o = new JSONObject();
        try {
            o.put("path", file.getAbsolutePath());
            o.put("name", displayName);
            o.put("size", file.length());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return NimCloud.get().newMessage(sessionId, MsgTypeEnum.image, "", new ImageAttachment(o.toString()),
                System.currentTimeMillis());
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType,
                                                MsgAttachment attachment) {
        return NimCloud.get().newMessage(sessionId, MsgTypeEnum.custom, "", attachment, System.currentTimeMillis());
    }

    /**
     * A message that is never sent or stored, used as a query anchor at the given time.
     */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return NimCloud.get().newMessage(sessionId, MsgTypeEnum.text, "", null, time);
    }
}
