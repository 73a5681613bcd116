/*
 * Wraps the NIM message service to read local chat history, send read receipts and pass incoming
 * messages and receipts to registered listeners. observeMessageReceipt and observeReceiveMessage
 * each register one SDK observer that loops over the shared mListener list. Listeners added
 * through addReceiveMessageListener therefore only hear events once those observers have been
 * registered. The session-level receipt helper chains a one-message history query into a receipt
 * call, setting SessionHelper's chatting account around it.
 */
package com.cn.quarovan.helper

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum

object MessageHelper {
    interface ReceiveMessageListener {
        fun onMessageReceipt(message: List<MessageReceipt>)
        fun onReceiveMessage(message: IMMessage)
    }

    /**
     * Shared by both observers and kept in insertion order, so callbacks fire in the order
     * listeners were added, and a listener added twice is called twice.
     */
    private val mListener: MutableList<ReceiveMessageListener> = ArrayList()

    /**
     * Sets the status on the in-memory message first, then persists it through the SDK.
     */
    fun updateStatus(message: IMMessage, statusEnum: MsgStatusEnum) {
        message.status = statusEnum
        NIMClient.getService(MsgService::class.java).updateIMMessageStatus(message)
    }

    /**
     * 从数据库获取聊天记录
     */
    fun getMessageFromDB(
        sessionId: String,
        anchor: IMMessage? = null,
        asc: Boolean = true,
        limit: Int = 20,
        block: (MutableList<IMMessage>) -> Unit
    ) {
        // With no anchor, an empty P2P message stamped with the current time serves as the
        // starting point, so QUERY_OLD returns the newest messages up to limit.
        val realAnchor = anchor ?: MessageBuilder.createEmptyMessage(
            sessionId,
            SessionTypeEnum.P2P,
            System.currentTimeMillis()
        )
        NIMClient.getService(MsgService::class.java)
            .queryMessageListEx(
                realAnchor,
                QueryDirectionEnum.QUERY_OLD,
                limit, asc
            )
            .setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {
                override fun onResult(
                    code: Int,
                    result: List<IMMessage>?,
                    exception: Throwable?
                ) {
                    // A null result becomes an empty list, so block is always called; the result
                    // code and exception are not checked.
                    block((result ?: ArrayList()).toMutableList())
                }

            })
    }

    /**
     * 发送信息已读
     */
    fun sendMessageReceipt(sessionId: String?, lastMessage: IMMessage) {
        NIMClient.getService(MsgService::class.java).sendMessageReceipt(sessionId, lastMessage)
    }

    /**
     * 对最近一条消息发送已读回执
     */
    fun sendMessageReceipt(sessionId: String?) =
        if (sessionId != null) {
            //设置当前聊天状态
            SessionHelper.setChattingAccount(sessionId, SessionTypeEnum.P2P)
            // With limit = 1 the query returns at most the newest message, which becomes the
            // receipt target.
            getMessageFromDB(sessionId, limit = 1) {
                if (it.isEmpty()) {
                    // Both the empty path and the sent path reset the chatting account to "all"
                    // with no session type.
                    SessionHelper.setChattingAccount("all", SessionTypeEnum.None)
                    return@getMessageFromDB
                }
                NIMClient.getService(MsgService::class.java)
                    .sendMessageReceipt(sessionId, it[0])

                //恢复当前聊天状态
                SessionHelper.setChattingAccount("all", SessionTypeEnum.None)
            }
        } else {
        }

    /**
     * 监听回执
     */
    fun observeMessageReceipt() {
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeMessageReceipt(Observer {
                for (messageReceipt in mListener) {
                    messageReceipt.onMessageReceipt(it)
                }
            }, true)
    }

    /**
     * 监听对方发来的消息
     */
    fun observeReceiveMessage() =
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeReceiveMessage(Observer {
                // Each message in a batch goes to every listener before the next message is
                // handled.
                for (imMessage in it) {
                    for (messageReceipt in mListener) {
                        messageReceipt.onReceiveMessage(imMessage)
                    }
                }
            }, true)

    fun addReceiveMessageListener(listener: ReceiveMessageListener) {
        mListener.add(listener)
    }

    fun remoteReceiveMessageListener(listener: ReceiveMessageListener) {
        // Removes only the first matching entry.
        mListener.remove(listener)
    }
}
