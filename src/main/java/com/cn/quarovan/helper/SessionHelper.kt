/*
 * Wraps the NIM message service for peer-to-peer recent contacts, or sessions. Two in-memory
 * listener lists collect update and delete callbacks. observeRecentContact has to run to register
 * the SDK observers that pass each changed or deleted contact out to those lists. The other
 * methods query sessions, create an empty session for a message that has none, update or delete
 * sessions, and read unread counts, mostly as direct pass-throughs to MsgService.
 */
package com.cn.quarovan.helper

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact

object SessionHelper {
    /**
     * Listeners run in insertion order; add does not check for duplicates, so a block added twice
     * runs twice per event.
     */
    private val sessionUpdate: ArrayList<((RecentContact) -> Unit)> = arrayListOf()
    private val sessionDelete: ArrayList<((RecentContact) -> Unit)> = arrayListOf()

    fun addRecentContactUpdate(block: ((RecentContact) -> Unit)) {
        sessionUpdate.add(block)
    }

    /**
     * Removal matches by equals, so the caller must pass the same lambda instance it added; only
     * the first matching entry is removed.
     */
    fun removeRecentContactUpdate(block: ((RecentContact) -> Unit)) {
        if (sessionUpdate.contains(block)) {
            sessionUpdate.remove(block)
        }
    }

    fun addRecentContactDelete(block: ((RecentContact) -> Unit)) {
        sessionDelete.add(block)
    }

    fun removeRecentContactDelete(block: ((RecentContact) -> Unit)) {
        if (sessionDelete.contains(block)) {
            sessionDelete.remove(block)
        }
    }

    fun observeRecentContact() {
        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContact(object : Observer<List<RecentContact>> {
            override fun onEvent(it: List<RecentContact>) {
                // Each contact in the batch goes to every update listener in turn: two contacts
                // and three listeners give six calls, contact by contact.
                it.forEach { recentContact ->
                    sessionUpdate.forEach { listener ->
                        listener.invoke(recentContact)
                    }
                }
            }
        }, true);

        NIMClient.getService(MsgServiceObserve::class.java).observeRecentContactDeleted(object : Observer<RecentContact> {
            override fun onEvent(it: RecentContact) {
                sessionDelete.forEach { listener -> listener.invoke(it) }
            }
        }, true)
    }

    fun getSession(block: ((List<RecentContact>) -> Unit)) {
        // Asks for at most 10 sessions; if the SDK returns null the block is never called, so
        // callers get no signal on failure.
        NIMClient.getService(MsgService::class.java).queryRecentContacts(10).setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
            override fun onResult(code: Int, recents: List<RecentContact>?, e: Throwable?) {
                if (recents != null) {
                    // filterNotNull gives the caller a new list without null entries.
                    block.invoke(recents.filterNotNull().toMutableList())
                }
            }
        })
    }

    fun updateRecentAndNotify(recentContact: RecentContact) {
        NIMClient.getService(MsgService::class.java).updateRecentAndNotify(recentContact)
    }

    fun updateRecent(recentContact: RecentContact) {
        NIMClient.getService(MsgService::class.java).updateRecent(recentContact)
    }

    // Creates an empty recent contact when none exists and hands it over once the user info is loaded
    fun getOneSessionOrCreateByMessage(message: IMMessage, block: ((RecentContact) -> Unit)) {
        val sessionId = message.sessionId
        val time = message.time

        val recentContact = NIMClient.getService(MsgService::class.java).queryRecentContact(sessionId, SessionTypeEnum.P2P)
        // An existing session is handed back at once. The new-session path is asynchronous and
        // calls back only after UserHelper.getOneUserInfo does.
        if (recentContact == null) {
            val createEmptyRecentContact = NIMClient.getService(MsgService::class.java).createEmptyRecentContact(sessionId, SessionTypeEnum.P2P, 0, time, true)
            // Setting lastMsg ties the new session to the message that prompted it.
            createEmptyRecentContact.lastMsg = message
            UserHelper.getOneUserInfo(sessionId, {
                block.invoke(createEmptyRecentContact)
            })
        } else {
            block.invoke(recentContact)
        }
    }

    fun getOneSession(sessionId: String, block: ((RecentContact) -> Unit)) {
        var recentContact = NIMClient.getService(MsgService::class.java).queryRecentContact(sessionId, SessionTypeEnum.P2P)
        block.invoke(recentContact)
    }

    fun setChattingAccount(account: String?, sessionType: SessionTypeEnum) {
        NIMClient.getService(MsgService::class.java).setChattingAccount(account, sessionType)
    }

    fun clearUnreadCount(account: String?, sessionType: SessionTypeEnum) {
        NIMClient.getService(MsgService::class.java).clearUnreadCount(account, sessionType);
    }

    //删除会话
    fun deleteRecentContact(account: RecentContact) {
        // Always deletes as a P2P session, whatever type the contact has.
        NIMClient.getService(MsgService::class.java).deleteRecentContact2(account.contactId, SessionTypeEnum.P2P)
    }

    fun getSessionWithNum(limit: Int) {
        NIMClient.getService(MsgService::class.java).queryRecentContacts(limit).setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
            override fun onResult(code: Int, recents: List<RecentContact>?, e: Throwable?) {
            }
        })
    }

    fun getSessionById(contactId: String, sessionType: SessionTypeEnum): RecentContact? {
        return NIMClient.getService(MsgService::class.java).queryRecentContact(contactId, sessionType)
    }

    /**
     * Returns only this session's own unread count, not a sum.
     */
    fun getTotalUnreadCountBySession(session: RecentContact): Int {
        return session.unreadCount
    }

    fun getTotalUnreadCount(): Int {
        // The total covers all sessions as counted by the SDK.
        return NIMClient.getService(MsgService::class.java).totalUnreadCount
    }

}
