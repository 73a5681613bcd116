/*
 * Opens the message-detail and web-view screens with explicit intents. The id, or the URL and
 * title, travel as string-keyed extras whose keys must match what the target activities read.
 */
package com.melleno.ai.wapcomment

import android.content.Context
import android.content.Intent

import com.melleno.ai.wapcomment.ui.KtBaseWebActivity
import com.melleno.ai.wapcomment.ui.KtMesInfoDetailsActivity

object KtUriJumpUtils {

    /**
     * 跳转通知消息详情
     */
    fun mJumpMessageInfo(context: Context, vipDetailsId: Int) {
        val mIntent = Intent(context, KtMesInfoDetailsActivity::class.java)
        // Stored as an Int extra, so the receiver has to read it with an Int getter.
        mIntent.putExtra("vipDetailsId", vipDetailsId)
        context.startActivity(mIntent)
    }

    /**
     * 公共webView跳转
     * @param context 上下文
     */
    fun mJumpWebViewUrl(context: Context, webUrl: String, webTitle: String) {
        val mIntent = Intent(context, KtBaseWebActivity::class.java)
        mIntent.putExtra("webUrl", webUrl)
        mIntent.putExtra("webTitle", webTitle)
        context.startActivity(mIntent)
    }
}
