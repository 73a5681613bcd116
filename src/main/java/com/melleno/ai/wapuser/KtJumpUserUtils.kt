/*
 * Opens the invite-code binding screen, passing the code, mobile number, login path and applet
 * code as intent extras under fixed keys.
 */
package com.melleno.ai.wapuser

import android.content.Context
import android.content.Intent

import com.melleno.ai.wapuser.binding.BinDingInviteCodeActivity

object KtJumpUserUtils {

    /**
     * 跳转绑定邀请码
     */
    fun mJumpBinInviteCode(context: Context?, mobile: String, code: String, appletsCode: String?, loginPath: Int) {
        val mIntent = Intent(context, BinDingInviteCodeActivity::class.java)
        mIntent.putExtra("code", code)
        mIntent.putExtra("mobile", mobile)
        mIntent.putExtra("loginPath", loginPath)
        mIntent.putExtra("appletsCode", appletsCode)
        // If the context is null, the intent is built but no screen is started.
        context?.startActivity(mIntent)
    }
}
