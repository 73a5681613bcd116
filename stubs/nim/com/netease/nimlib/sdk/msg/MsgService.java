// Stand-in for the NetEase NIM SDK's MsgService: the logged-in account's messages and session list,
// kept in memory by the stand-in (com.netease.nimlib.NimCloud).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /**
     * setChattingAccount(MSG_CHATTING_ACCOUNT_NONE, None): no session is open.
     */
    String MSG_CHATTING_ACCOUNT_NONE = null;

    /**
     * setChattingAccount(MSG_CHATTING_ACCOUNT_ALL, None): the session list is open.
     */
    String MSG_CHATTING_ACCOUNT_ALL = "all";

    /**
     * Sends (or, with resend, sends again) a message created by MessageBuilder. Its status goes
     * to sending, then to success or fail (reported to observeMsgStatus); the future fails with
     * 415 when the client is logged out or the network is unavailable.
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * Stores the status set on the message.
     */
    void updateIMMessageStatus(IMMessage message);

    /**
     * Up to limit messages of the anchor's session on the given side of the anchor (the anchor
     * itself excluded), nearest first taken, returned in ascending (asc) or descending time order.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                         int limit, boolean asc);

    /**
     * Tells the partner that every message of the session up to this one has been read.
     */
    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);

    /**
     * The most recent sessions first, at most limit.
     */
    InvocationFuture<List<RecentContact>> queryRecentContacts(int limit);

    RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType);

    /**
     * A new entry with no last message; saveToDB stores it (unless one exists).
     */
    RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag,
                                           long time, boolean saveToDB);

    /**
     * Stores the entry's tag and last message.
     */
    void updateRecent(RecentContact recent);

    /**
     * As updateRecent, then reports the entry to observeRecentContact.
     */
    void updateRecentAndNotify(RecentContact recent);

    /**
     * Deletes the entry (not its messages) and reports it to observeRecentContactDeleted.
     */
    void deleteRecentContact2(String contactId, SessionTypeEnum sessionType);

    /**
     * The session being viewed: its unread count is cleared and stays 0 while it is open.
     */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /**
     * Marks the session's received messages read and its unread count 0.
     */
    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
