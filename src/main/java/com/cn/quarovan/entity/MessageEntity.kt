/*
 * Wraps an IM message as one chat-list row and captures its sender, direction, styled status label
 * and display time at construction. The adapter matches rows by uuid and compares their contents
 * by status label, and sends a "status" payload when the label text changes. To change state,
 * first persist it with setStatus and then rebuild the label with refreshStatus. Subclasses read
 * their attachment and pick a row type from the companion constants.
 */
package com.cn.quarovan.entity

import android.graphics.Color
import android.text.SpannableString

import bam.code.expand.toSpannableString
import bam.code.util.BamDateUtils

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

import quavebex.adapter.Multiple

abstract class MessageEntity(val message: IMMessage) : Multiple<MessageEntity> {

    /**
     * The subclasses use MINE values for outgoing messages and ONE values for incoming ones.
     */
    companion object {
        const val TYPE_MINE_TEXT = 0
        const val TYPE_ONE_TEXT = 1
        const val TYPE_MINE_IMAGE = 2
        const val TYPE_ONE_IMAGE = 3
        const val TYPE_MINE_SHOP = 4
        const val TYPE_MINE_ORDER = 6
        const val TYPE_ONE_PAYMENT = 7
        const val TYPE_ONE_ELSE = -1
        const val TYPE_MINE_ELSE = -2
    }

    /*用户信息*/
    private var userInfo: NimUserInfo? = NIMClient.getService(UserService::class.java).getUserInfo(message.fromAccount)

    val extension = message.remoteExtension?.get("shopId")?.toString()

    val contactId: String? = message.sessionId

    /*消息唯一id*/
    val uuid: String = message.uuid ?: ""
    /*发送者id,用来判断收到的信息是不是别人发的*/
    val fromAccount: String? = message.fromAccount
    /*消息方向*/
    val direct: MsgDirectionEnum = message.direct
    /*用来显示消息状态*/
    var status: SpannableString = getNewStatus()
    /*用来显示消息时间*/
    val time: String = getShowData()
    /*用来判断消息更新时间*/
    val longTime: Long = message.time

    /**
     * Uuid falls back to an empty string, so all messages without one match as the same item.
     */
    override fun areItemsTheSame(other: MessageEntity): Boolean {
        return uuid == other.uuid
    }

    override fun areContentsTheSame(other: MessageEntity): Boolean {
        return this.status == other.status
    }

    /**
     * Compares characters only, so labels that differ only in spans yield null.
     */
    override fun getChangePayload(other: MessageEntity): Any? {
        if (status.length != other.status.length) return "status"
        for (i in 0 until status.length) {
            if (status[i] != other.status[i]) return "status"
        }
        return null
    }

    /**
     * True until user info is loaded; nickname and icon return empty strings until the user setter
     * fills it in.
     */
    fun isNullUser(): Boolean {
        return userInfo == null
    }

    var user: NimUserInfo?
        get() = userInfo
        set(userInfo) {
            this.userInfo = userInfo
        }

    /**
     * Persists the new state but leaves the shown label stale; call refreshStatus afterwards.
     */
    fun setStatus(statusEnum: MsgStatusEnum) {
        message.status = statusEnum
        NIMClient.getService(MsgService::class.java).updateIMMessageStatus(message)
    }

    fun refreshStatus() {
        status = getNewStatus()
    }

    /**
     * Remote read overrides the local status; only failed and successful sends get text, which is
     * coloured over its full length (4 and 2 characters).
     */
    private fun getNewStatus(): SpannableString {
        if (message.isRemoteRead) return SpannableString("已读")
        return when (message.status) {
            MsgStatusEnum.sending -> SpannableString("")
            MsgStatusEnum.fail -> "重新发送".toSpannableString { setForegroundColor(0, 4, Color.parseColor("#3077ff")) }
            MsgStatusEnum.success -> "未读".toSpannableString { setForegroundColor(0, 2, Color.parseColor("#3077ff")) }
            MsgStatusEnum.draft -> SpannableString("")
            MsgStatusEnum.unread -> SpannableString("")
            MsgStatusEnum.read -> SpannableString("")
            else -> SpannableString("")
        }
    }

    val nickname: String
        get() {
            return userInfo?.name ?: ""
        }

    /**
     * Runs once at construction, so the label does not age while the row is shown.
     */
    private fun getShowData(): String {
        val messageData = BamDateUtils.getDate(message.time)
        val currentTimeMillis = System.currentTimeMillis()
        val nowData = BamDateUtils.getDate(currentTimeMillis)
        // A message from another month or year shows its full date; one from earlier in the same
        // week shows the yesterday label if it is one day back, otherwise weekday and time.
        if (messageData.year != nowData.year || messageData.month != nowData.month) {
            return "${messageData.year}/${messageData.month}/${messageData.day}"
        } else {
            if (messageData.day != nowData.day) {
                return if (BamDateUtils.isSamWeek(message.time, currentTimeMillis)) {
                    if (nowData.day - messageData.day == 1) {
                        "昨天"
                    } else {
                        "${messageData.weekString} ${messageData.hour}:${getTwoSize(messageData.minute)}"
                    }
                } else {
                    "${messageData.year}/${messageData.month}/${messageData.day}"
                }
            } else {
                // A message in the same hour and at most 2 minutes old shows the just-now label:
                // 10:58 viewed at 10:59 qualifies, but at 11:00 the hour differs, so it shows
                // 10:58.
                return if (messageData.hour == nowData.hour && nowData.minute - messageData.minute <= 2) {
                    "刚刚"
                } else {
                    "${messageData.hour}:${getTwoSize(messageData.minute)}"
                }
            }
        }
    }

    private fun getTwoSize(i: Int): String {
        return if (i.toString().length == 1) "0$i" else i.toString()
    }

    val icon: String
        get() {
            return userInfo?.avatar ?: ""
        }
}
