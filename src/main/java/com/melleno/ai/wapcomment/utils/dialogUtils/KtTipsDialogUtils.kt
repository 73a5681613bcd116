/*
 * Shows a modal message dialog built on a custom layout: the message and the button label fill two
 * TextViews of the inflated view, which then replaces the AlertDialog's content after show().
 * Tapping the button dismisses the dialog.
 */
package com.melleno.ai.wapcomment.utils.dialogUtils

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melleno.ai.wapcomment.R

/**
 * Describe:提示弹窗
 *
 */
object KtTipsDialogUtils {

    /**
     * 显示提示
     * @param mContext Context 上下文
     * @param title String 提醒标题
     * @param butMsg String 弹窗按钮内容
     */
    fun showTipsDialog(mContext: Context, title: String, butMsg: String) {
        val builder = AlertDialog.Builder(mContext, R.style.theme_dialog)
        val inflater = LayoutInflater.from(mContext)
        val v = inflater.inflate(R.layout.integral_tips_layout, null)

        //init
        val mStvClose = v.findViewById<TextView>(R.id.mStvClose)
        val mStvRuleMsg = v.findViewById<TextView>(R.id.mStvRuleMsg)

        mStvRuleMsg.text = title
        mStvClose.text = butMsg

        val dialog: AlertDialog = builder.setCancelable(false).create()
        dialog.show()
            // The dialog is created non-cancelable but switched to cancelable right after show(),
            // so the back key can still close it.
            dialog.setCancelable(true)

        val window = dialog.window
            // Set after show() so it replaces the layout the AlertDialog installed when first
            // shown.
            window?.setContentView(v)

        //取消按钮
        mStvClose.setOnClickListener{
            dialog.dismiss()
        }
    }
}
