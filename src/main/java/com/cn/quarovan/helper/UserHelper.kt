/*
 * Gets user profiles from the NIM UserService and puts them onto session and message entities.
 * Each method answers through a callback, not a return value. The session and message methods ask
 * the server only for entries whose isNullUser() is true, in one batch. When there is nothing to
 * ask for, they call the callback at once on the caller's thread. They also call back with the
 * same list when the fetch fails, so the caller gets one answer in every outcome.
 */
package com.cn.quarovan.helper

import com.cn.quarovan.entity.MessageEntity
import com.cn.quarovan.entity.SessionEntity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

/**
 * 用户信息管理帮助类
 */
object UserHelper {

    /**
     * Uses the result of getUserInfo when it is not null. Otherwise it fetches the one id and
     * passes the first element to block. A failure, an exception, or a null or empty reply all
     * give block(null), so callers must handle null.
     */
    fun getOneUserInfo(id: String?, block: (NimUserInfo?) -> Unit) {
        val user = NIMClient.getService(UserService::class.java).getUserInfo(id)
        if (user == null) {
            NIMClient.getService(UserService::class.java).fetchUserInfo(listOf(id))
                .setCallback(object : RequestCallback<List<NimUserInfo>> {
                    override fun onSuccess(param: List<NimUserInfo>?) {
                        if (param.isNullOrEmpty()) {
                            block(null)
                        } else {
                            block(param[0])
                        }
                    }

                    override fun onFailed(code: Int) {
                        block(null)
                    }

                    override fun onException(exception: Throwable?) {
                        block(null)
                    }

                })
        } else {
            block(user)
        }
    }

    /**
     * Collects the contactId of each session that still has no user and fetches them together.
     * Each profile is matched back by account. The list is changed in place and then handed to
     * block.
     */
    fun initUserInfoBySession(list: MutableList<SessionEntity>, block: (MutableList<SessionEntity>) -> Unit) {
        val nullUserList = list.filter { it.isNullUser() }
        if (nullUserList.isNullOrEmpty()) {
            block(list)
            return
        }
        val noUserInfoIdList = nullUserList.map {
            it.contactId
        }
        NIMClient.getService(UserService::class.java).fetchUserInfo(noUserInfoIdList)
            .setCallback(object : RequestCallback<List<NimUserInfo>> {
                override fun onSuccess(param: List<NimUserInfo>?) {
                    param?.forEach { userInfo ->
                        val item = list.firstOrNull { it.contactId == userInfo.account }
                        item?.user = userInfo
                    }
                    block(list)
                }

                // On failure the list comes back unchanged, so entries can still have a null user.
                override fun onFailed(code: Int) {
                    block(list)
                }

                override fun onException(exception: Throwable?) {
                    block(list)
                }
            })
    }

    /**
     * Works like initUserInfoBySession but keys on fromAccount. Every message from a sender gets
     * the same profile object.
     */
    fun initUserInfoByMessage(list: List<MessageEntity>, block: (List<MessageEntity>) -> Unit) {
        val nullUserList = list.filter { it.isNullUser() }
        if (nullUserList.isNullOrEmpty()) {
            block(list)
            return
        }
        // Ids are not de-duplicated. For example, three messages from "a" request ["a","a","a"].
        val noUserInfoIdList = nullUserList.map {
            it.fromAccount
        }
        NIMClient.getService(UserService::class.java).fetchUserInfo(noUserInfoIdList)
            .setCallback(object : RequestCallback<List<NimUserInfo>> {
                override fun onSuccess(param: List<NimUserInfo>?) {
                    param?.forEach { userInfo ->
                        list.filter { it.fromAccount == userInfo.account }
                            .forEach { it.user = userInfo }
                    }
                    block(list)
                }

                override fun onFailed(code: Int) {
                    block(list)
                }

                override fun onException(exception: Throwable?) {
                    block(list)
                }
            })
    }

}
