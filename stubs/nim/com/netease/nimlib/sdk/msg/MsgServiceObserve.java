// Stand-in for the NetEase NIM SDK's MsgServiceObserve: registers (register=true) or removes observers
// of the logged-in account's message events. They are called on the main thread.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {
    /**
     * Messages that arrived for the logged-in account.
     */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /**
     * Read receipts from partners.
     */
    void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);

    /**
     * A sent message's status changed (sending, then success or fail).
     */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    /**
     * Session list entries that were added or changed.
     */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    /**
     * A session list entry was deleted.
     */
    void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register);
}
