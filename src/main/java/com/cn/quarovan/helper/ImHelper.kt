package com.cn.quarovan.helper

import android.app.Application
import com.cn.quarovan.parser.CustomAttachParser
import com.melleno.ai.wapcomment.entity.ImEntity
import com.melleno.ai.wapcomment.utils.DataKeeper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService

/**
 * 云信初始化与登录
 */
object ImHelper {

    /**
     * Called once from Application.onCreate: starts the IM client and registers the parser of the
     * custom messages (shop, order, payment and the system notices).
     */
    fun init(app: Application) {
        NIMClient.init(app, null, null)
        NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachParser())
    }

    /**
     * 自动登录: logs in again with the IM account saved under "accid" by the last user login; does
     * nothing when none is saved.
     */
    fun open() {
        val im = DataKeeper.get("accid", ImEntity::class.java) as? ImEntity ?: return
        if (im.accid.isEmpty()) return
        login(im.accid, im.token) { _, _ -> }
    }

    /**
     * The block gets true on success, or false and the reason.
     */
    fun login(accid: String, token: String, block: (Boolean, String?) -> Unit) {
        NIMClient.getService(AuthService::class.java).login(LoginInfo(accid, token))
            .setCallback(object : RequestCallback<LoginInfo> {
                override fun onSuccess(param: LoginInfo?) {
                    block(true, null)
                }

                override fun onFailed(code: Int) {
                    block(false, "聊天模块登录失败($code)")
                }

                override fun onException(exception: Throwable?) {
                    block(false, exception?.message ?: "聊天模块登录异常")
                }
            })
    }

    fun isLoginStatus(): Boolean = NIMClient.getStatus() == StatusCode.LOGINED
}
