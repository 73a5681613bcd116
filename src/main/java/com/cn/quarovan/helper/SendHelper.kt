/*
 * Builds peer-to-peer NIM messages and delivers them in two steps. Each builder (text, shop,
 * order, image) only creates an IMMessage and hands it to the listener's onCreateMessage. Nothing
 * goes out until the caller passes that message to send. send forwards it to MsgService and
 * reports the outcome through the same listener with the same message instance, so one listener
 * can follow a message from creation to result.
 */
package com.cn.quarovan.helper

import android.util.Log
import com.cn.quarovan.attachment.OrderAttachment
import com.cn.quarovan.attachment.ShopAttachment
import com.cn.quarovan.custom.Order
import com.cn.quarovan.custom.Shop
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.io.File

object SendHelper {

    fun observer() {
        NIMClient.getService(MsgServiceObserve::class.java).observeMsgStatus(object : Observer<IMMessage> {
            override fun onEvent(it: IMMessage) {
            }

        }, true)
    }

    /**
     * Creates the message only; the listener has to pass it to send for it to reach the account.
     */
    fun sendText(account: String, text: String, block: SendMessageListener) {
        val message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text)
        Log.e("1234", "发送文本=" + text)
        block.onCreateMessage(message)
    }

    fun sendShop(account: String, shop: Shop, block: SendMessageListener) {
        // The shop is attached before building, so the custom message carries it as its
        // attachment; sendOrder follows the same pattern with an order.
        val att = ShopAttachment()
        att.shop = shop
        val message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, att)
        block.onCreateMessage(message)
    }

    fun sendOrder(account: String, order: Order, block: SendMessageListener) {
        val att = OrderAttachment()
        att.order = order
        val message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, att)
        block.onCreateMessage(message)
    }

    fun sendImage(account: String, file: File, block: SendMessageListener) {
        // The file's own name is passed as the image's display name.
        val message = MessageBuilder.createImageMessage(account, SessionTypeEnum.P2P, file, file.name)
        block.onCreateMessage(message)
    }

    fun send(message: IMMessage, resend: Boolean = false, block: SendMessageListener) {
        // On a resend the listener hears onResendMessage before the SDK call, and the flag is also
        // passed on to sendMessage.
        if (resend) {
            block.onResendMessage(message)
        }
        Log.e("1234", " send message_status=" + message.status)
        // The result arrives asynchronously. Success, failure and exception each map to one
        // listener method, and the failure code is not passed on.
        NIMClient.getService(MsgService::class.java).sendMessage(message, resend).setCallback(object : RequestCallback<Void> {
            override fun onSuccess(param: Void?) {
                Log.e("1234", " onSuccess message_status=" + message.status)
                block.onSendSuccess(message)
            }

            override fun onFailed(code: Int) {
                Log.e("1234", " onFailed message_status=" + message.status)
                block.onSendFailed(message)
            }

            override fun onException(exception: Throwable?) {
                Log.e("1234", " onException message_status=" + message.status)
                block.onSendException(message)
            }
        })
    }

    interface SendMessageListener {
        fun onCreateMessage(message: IMMessage);
        fun onResendMessage(message: IMMessage);
        fun onSendSuccess(message: IMMessage);
        fun onSendFailed(message: IMMessage);
        fun onSendException(message: IMMessage);
    }

}
