// Stand-in for the NetEase NIM SDK's message object (the SDK's internal IMMessage implementation):
// a copy of one message record in an account's store, made by NimCloud.
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * Only the getters of this stub's IMMessage are here. The SDK's message also has a session type, a
 * local extension and setters for content, attachment and remote extension, none of which exist on
 * this copy.
 */
public class MessageImpl implements IMMessage {
    /** The account whose store the message belongs to (null for one built while logged out). */
    final String owner;
    final String uuid;
    final String sessionId;
    final String fromAccount;
    final MsgDirectionEnum direct;
    final MsgTypeEnum msgType;
    final String content;
    MsgAttachment attachment;
    final long time;
    MsgStatusEnum status;
    final Map<String, Object> remoteExtension;

    MessageImpl(String owner, String uuid, String sessionId, String fromAccount, MsgDirectionEnum direct,
                MsgTypeEnum msgType, String content, MsgAttachment attachment, long time, MsgStatusEnum status,
                Map<String, Object> remoteExtension) {
        this.owner = owner;
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.fromAccount = fromAccount;
        this.direct = direct;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
        this.status = status;
        this.remoteExtension = remoteExtension;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public boolean isRemoteRead() {
        return direct == MsgDirectionEnum.Out && NimCloud.get().readTime(owner, sessionId) >= time;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }
}
