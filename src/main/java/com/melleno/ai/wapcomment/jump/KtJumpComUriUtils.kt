/*
 * Opens screens by firing ACTION_VIEW intents at fixed routing URIs, so the system picks the
 * activity that handles each one; every method builds the intent, adds its extras, sets CLEAR_TOP
 * and starts it.
 */
package com.melleno.ai.wapcomment.jump

import android.content.Context
import android.content.Intent
import android.net.Uri

object KtJumpComUriUtils {
    /**
     * 主页面
     *
     *
     */
    fun getRoutingMain(context: Context, position: Int) {
        val urlScheme = "weiaipin://routing:8888/main"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme))
        intent.putExtra("position", position)
        // With CLEAR_TOP, an existing instance of the target in the task is brought forward and
        // the activities above it are finished.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    /**
     * 登录
     *
     *
     */
    fun mJumpUriLogin(context: Context) {
        val urlScheme = "weiaipin://routing:8888/login"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme))
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    /**
     * 个人中心 -- 我的地址
     *
     *
     */
    fun mJumpUriAddress(context: Context, addressType: Int): Intent {
        val urlScheme = "weiaipin://routing:8888/address"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme))
        intent.putExtra("addressType", addressType)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
        // The returned intent has already been started, so changing it afterwards does not affect
        // this launch.
        return intent
    }
}
