/*
 * Wraps one RecentContact as a row in a session list. At construction it works out a preview text
 * from the message type or custom attachment, and a display time string. It also keeps a copy of
 * the contact id, tag and unread count, and looks up the user info once. compareTo puts higher
 * tags first and then newer contacts. The DiffItemCallback methods match rows by contactId and
 * compare the displayed fields. Setting top writes the tag back to the contact and hands it to
 * SessionHelper.updateRecentAndNotify.
 */
package com.cn.quarovan.entity

import bam.code.util.BamDateUtils

import com.cn.quarovan.attachment.OrderAttachment
import com.cn.quarovan.attachment.PaymentAttachment
import com.cn.quarovan.attachment.ShopAttachment
import com.cn.quarovan.attachment.SystemAfterAttachment
import com.cn.quarovan.attachment.SystemEventAttachment
import com.cn.quarovan.attachment.SystemManagerAttachment
import com.cn.quarovan.attachment.SystemOrderAttachment
import com.cn.quarovan.helper.SessionHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

import quavebex.adapter.DiffItemCallback

class SessionEntity(var recentContact: RecentContact) : Comparable<SessionEntity>,
    DiffItemCallback<SessionEntity> {

    /**
     * Read once at construction and may be null; user supplies it later, and isNullUser reports
     * whether it is still missing.
     */
    private var userInfo: NimUserInfo? =
        NIMClient.getService(UserService::class.java).getUserInfo(recentContact.contactId)

    /**
     * Kept at construction; areItemsTheSame matches rows on this value alone.
     */
    val contactId = recentContact.contactId

    val content: String

    /**
     * Kept at construction, while top reads recentContact.tag live, so after top is set this field
     * keeps the old tag until a new entity is built; compareTo and both diff methods use this
     * copy.
     */
    val tag: Long = recentContact.tag

    val unReadCount = recentContact.unreadCount

    /**
     * Worked out once against the clock at construction, so two entities for the same contact
     * built at different moments can hold different labels, and areContentsTheSame then reports a
     * change.
     */
    val time: String

    init {
        // Custom messages split two ways: shop, order and payment attachments get fixed bracketed
        // labels, and the four system attachment types go through getAtt; any other type of
        // message gets the unknown-type label.
        content = when (recentContact.msgType) {
            MsgTypeEnum.text -> recentContact.content
            MsgTypeEnum.image -> "[图片]"
            MsgTypeEnum.video -> "[视频]"
            MsgTypeEnum.audio -> "[语音]"
            MsgTypeEnum.location -> "[地理位置]"
            MsgTypeEnum.file -> "[文件]"
            MsgTypeEnum.custom -> {
                recentContact.attachment.let {
                    when {
                        it is ShopAttachment -> "[商品消息]"
                        it is OrderAttachment -> "[订单消息]"
                        it is PaymentAttachment -> "[付款消息]"
                        it is SystemManagerAttachment -> getAtt(recentContact.attachment)
                        it is SystemEventAttachment -> getAtt(recentContact.attachment)
                        it is SystemAfterAttachment -> getAtt(recentContact.attachment)
                        it is SystemOrderAttachment -> getAtt(recentContact.attachment)
                        else -> {
                            "[不支持的消息类型]"
                        }
                    }
                }
            }
            else -> "未知消息类型"
        }
        // Assigned after content; getShowData reads only recentContact.time and the current clock.
        time = getShowData()
    }

    /**
     * Setting this replaces the cached info, which nickname and icon read from, so isNullUser
     * turns false once a non-null value is set.
     */
    var user: NimUserInfo?
        get() = userInfo
        set(userInfo) {
            this.userInfo = userInfo
        }

    var top: Long
        get() = recentContact.tag
        set(tag) {
            this.recentContact.tag = tag
            // After the tag is written to the contact, this call hands the updated contact to
            // SessionHelper.
            SessionHelper.updateRecentAndNotify(this.recentContact)
        }

    fun isNullUser(): Boolean {
        return userInfo == null
    }

    /**
     * Returns the inner object's msgTitle. When either the inner object or its title is null, it
     * returns a fixed label for that attachment type.
     */
    private fun getAtt(attachment: MsgAttachment): String {
        return when {
            attachment is SystemManagerAttachment -> attachment.systemManager?.msgTitle
                ?: "[系统消息]"
            attachment is SystemEventAttachment -> attachment.systemEvent?.msgTitle
                ?: "[活动消息]"
            attachment is SystemAfterAttachment -> attachment.systemAfter?.msgTitle
                ?: "[售后消息]"
            attachment is SystemOrderAttachment -> attachment.systemOrder?.msgTitle
                ?: "[订单消息]"
            else -> "[不支持的消息类型]"
        }
    }

    /**
     * Empty while userInfo is null; areContentsTheSame and getChangePayload read it on both
     * entities.
     */
    val nickname: String
        get() = userInfo?.name ?: ""

    /**
     * In the same year and month: on the same day the result is the just-now label or H:MM; on
     * another day in the same week it is the yesterday label or weekString; otherwise it is Y/M/D.
     * In a different month or year the result is always Y/M/D.
     */
    private fun getShowData(): String {
        val bamData = BamDateUtils.getDate(recentContact.time)
        val currentTimeMillis = System.currentTimeMillis()
        val nowData = BamDateUtils.getDate(currentTimeMillis)

        if (bamData.year == nowData.year && bamData.month == nowData.month) {

            //如果是同一天
            if (bamData.day == nowData.day) {
                // The two-minute window is only checked within the same hour. A contact at 14:03
                // seen at 14:05 gives the just-now label, but one at 14:59 seen at 15:00 shows
                // 14:59.
                return if (bamData.hour == nowData.hour &&
                    (nowData.minute - bamData.minute) <= 2
                ) {
                    "刚刚"
                } else {
                    "${bamData.hour}:${getTwoSize(bamData.minute)}"
                }
            } else {
                //是一周内,超过一周显示 年月日
                return if (BamDateUtils.isSamWeek(recentContact.time, currentTimeMillis)) {
                    // A day gap of exactly 1 gives the yesterday label. A gap of 3 inside the same
                    // week shows bamData.weekString.
                    if (nowData.day - bamData.day == 1) {
                        "昨天"
                    } else {
                        bamData.weekString
                    }
                } else {
                    //超过一周时间，显示年月日
                    val replace: String =
                        bamData.year.toString() + "/" + bamData.month + "/" + bamData.day
                    replace
                }
            }
        }
        return "${bamData.year}/${bamData.month}/${bamData.day}"
    }

    /**
     * Pads single-digit minutes, so 5 becomes "05" and 12 stays "12"; the hour is never padded.
     */
    private fun getTwoSize(min: Int): String {
        return if (min.toString().length == 1) {
            "0${min}"
        } else {
            min.toString()
        }
    }

    val icon: String
        get() = userInfo?.avatar ?: ""

    /**
     * Sorts higher tags first, then newer contacts first; returns 0 for equal tag and time.
     */
    override fun compareTo(other: SessionEntity): Int {
        // Higher tag sorts first: with tags 1 and 0, the tag-1 entity returns -1. When tags are
        // equal, comparing other's time to this time puts the larger (newer) time first.
        return if (other.tag > tag) {
            1
        } else if (other.tag == tag) {
            other.recentContact.time.compareTo(recentContact.time)
        } else {
            -1
        }
    }


    /**
     * Checks the same six fields as getChangePayload, so a row is reported changed exactly when
     * that method returns a non-null payload.
     */
    override fun areContentsTheSame(newItem: SessionEntity): Boolean {
        if (nickname != newItem.nickname) {
            return false
        }
        if (content != newItem.content) {
            return false
        }
        if (icon != newItem.icon) {
            return false
        }
        if (unReadCount != newItem.unReadCount) {
            return false
        }
        if (time != newItem.time) {
            return false
        }
        return tag == newItem.tag
    }

    override fun areItemsTheSame(newItem: SessionEntity): Boolean {
        return contactId == newItem.contactId
    }

    /**
     * Joins the names of the changed fields with "&&" in a fixed order. If only nickname and time
     * differ, the result is "&&nickname&&time"; it is null when nothing differs.
     */
    override fun getChangePayload(newItem: SessionEntity): Any? {
        var diff = ""
        if (nickname != newItem.nickname) {
            diff += "&&nickname"
        }
        if (icon != newItem.icon) {
            diff += "&&icon"
        }
        if (content != newItem.content) {
            diff += "&&content"
        }
        if (unReadCount != newItem.unReadCount) {
            diff += "&&unReadCount"
        }
        if (time != newItem.time) {
            diff += "&&time"
        }
        if (tag != newItem.tag) {
            diff += "&&tag"
        }

        return if (diff.isEmpty()) {
            null
        } else {
            diff
        }
    }


}
