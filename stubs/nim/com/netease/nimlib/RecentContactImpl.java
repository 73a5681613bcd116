// Stand-in for the NetEase NIM SDK's session list entry (the SDK's internal RecentContact
// implementation): a copy of one entry of an account's session list, made by NimCloud.
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentContactImpl implements RecentContact {
    final String contactId;
    long tag;
    int unreadCount;
    IMMessage lastMsg;
    MsgTypeEnum msgType = MsgTypeEnum.text;
    String content = "";
    MsgAttachment attachment;
    long time;

    RecentContactImpl(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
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
    public IMMessage getLastMsg() {
        return lastMsg;
    }

    @Override
    public void setLastMsg(IMMessage message) {
        lastMsg = message;
        msgType = message.getMsgType();
        content = message.getContent();
        attachment = message.getAttachment();
        time = message.getTime();
    }
}
