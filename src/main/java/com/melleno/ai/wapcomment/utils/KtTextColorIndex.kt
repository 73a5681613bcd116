/*
 * Turns two phrases inside a message into colored, underline-free links that open web pages. Each
 * phrase's first occurrence in the message is found with indexOf and wrapped in its own
 * ClickableSpan. The result is placed into the TextView with LinkMovementMethod so that taps on
 * the spans are dispatched.
 */
package com.melleno.ai.wapcomment.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melleno.ai.wapcomment.KtUriJumpUtils
import com.melleno.ai.wapcomment.SPConstants

object KtTextColorIndex {

    fun setTextColorClick(
        context: Context,
        textMsg: String,
        protocolText: String,
        privacyText: String?,
        textColor: Int,
        textViewMsg: TextView,
        listener: View.OnClickListener
    ) {
        //设置规则参数
        //规则与协议的位置索引
        val protocolStartIndex: Int = textMsg.indexOf(protocolText)
        // Both phrases must occur in textMsg, because a missing one gives -1 and setSpan then
        // throws; a null privacyText fails here.
        val privacyStartIndex = textMsg.indexOf(privacyText!!)
        val spannableStringBuilder =
            SpannableStringBuilder(textMsg)


        //规则协议相关点击处理
        val clickableSpan11: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A page opens only when the phrase equals this exact label; any other
                // protocolText makes the tap do nothing.
                when (protocolText){
                    "用户协议"-> {
                        KtUriJumpUtils.mJumpWebViewUrl(context, "https://www.app-host.example/initData/clause/userService.html", "用户协议")
                    }
                }
            }

            // 设置自定义点击字体样式，比如颜色，下划线等
            override fun updateDrawState(ds: TextPaint) {
                // textColor is a color resource id resolved through the context, not a color
                // value.
                ds.color = ContextCompat.getColor(
                    context,
                    textColor
                )
                ds.isUnderlineText = false
            }
        }

        val clickableSpan21: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                when (privacyText){
                    "隐私政策"-> {
                        // The address is built from the configured base URL with its dev-api/
                        // segment removed, followed by a fixed clause path.
                        KtUriJumpUtils.mJumpWebViewUrl(context, SPConstants.constantsFormal.replace("dev-api/", "") + "initData/clause/041917433506.html", "隐私政策")
                    }
                }
            }

            // 设置自定义点击字体样式，比如颜色，下划线等
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(
                    context,
                    textColor
                )
                ds.isUnderlineText = false
            }
        }
        spannableStringBuilder.setSpan(
            clickableSpan11,
            protocolStartIndex,
            protocolStartIndex + protocolText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            clickableSpan21,
            privacyStartIndex,
            privacyStartIndex + privacyText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textViewMsg.text = spannableStringBuilder
        // Without this movement method the spans draw but do not receive clicks.
        textViewMsg.movementMethod = LinkMovementMethod.getInstance()
    }
}
