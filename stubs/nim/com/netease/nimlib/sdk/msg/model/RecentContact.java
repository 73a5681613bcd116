// Stand-in for the NetEase NIM SDK's RecentContact: one entry of the logged-in account's session list
// (the partner, the last message, the unread count and the app's tag). The objects handed out are
// copies: setTag/setLastMsg change the copy, MsgService.updateRecent(AndNotify) stores it.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;

public interface RecentContact extends Serializable {
    String getContactId();

    long getTag();

    void setTag(long tag);

    int getUnreadCount();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();

    long getTime();

    /**
     * The last message (null for an entry created empty before one is set).
     */
    IMMessage getLastMsg();

    /**
     * Makes the message this entry's last one: type, content, attachment and time follow it.
     */
    void setLastMsg(IMMessage message);
}
