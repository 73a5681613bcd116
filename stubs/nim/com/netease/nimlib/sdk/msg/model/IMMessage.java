// Stand-in for the NetEase NIM SDK's IMMessage: one message as the logged-in account's store holds it.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    /**
     * The partner's account in a P2P session.
     */
    String getSessionId();

    String getFromAccount();

    MsgDirectionEnum getDirect();

    MsgTypeEnum getMsgType();

    /**
     * The text of a text message.
     */
    String getContent();

    MsgAttachment getAttachment();

    long getTime();

    MsgStatusEnum getStatus();

    /**
     * Changes this object only; MsgService.updateIMMessageStatus stores it.
     */
    void setStatus(MsgStatusEnum status);

    /**
     * True for a sent message once the partner has acknowledged reading it (or a later one).
     */
    boolean isRemoteRead();

    /**
     * The sender's extension fields, or null.
     */
    Map<String, Object> getRemoteExtension();
}
