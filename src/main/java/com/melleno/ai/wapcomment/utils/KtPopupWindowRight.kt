/*
 * Shows a menu below an anchor view, inflating a new popup on each call with three entries for
 * messages, mall and shopping cart. The first entry starts an activity by the action string
 * SessionActivity. The other two call KtJumpComUriUtils.getRoutingMain with 1 or 3. Each entry
 * closes the popup after it navigates.
 */
package com.melleno.ai.wapcomment.utils

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.R
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils

object KtPopupWindowRight {

    fun showAsActivity(context: Context, mMenuTv: View?) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_more_operation, null)
        val mPopWindow = PopupWindow(contentView)
        // Focusable lets the popup take key input, such as the back press that dismisses it.
        mPopWindow.isFocusable = true
        mPopWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val tv1 = contentView.findViewById<SuperTextView>(R.id.pop_computer)
        val tv2 = contentView.findViewById<SuperTextView>(R.id.pop_financial)
        val tv3 = contentView.findViewById<SuperTextView>(R.id.pop_manage)

        tv1.text = "消息"
        tv2.text = "商城"
        tv3.text = "购物车"

        tv1.setOnClickListener {
            // The activity is resolved by action name, so some activity must declare an intent
            // filter with this action.
            val intent = Intent("SessionActivity")
            context.startActivity(intent)
            mPopWindow.dismiss()
        }
        tv2.setOnClickListener {
            KtJumpComUriUtils.getRoutingMain(context, 1)
            mPopWindow.dismiss()
        }
        tv3.setOnClickListener {
            KtJumpComUriUtils.getRoutingMain(context, 3)
            mPopWindow.dismiss()
            mPopWindow.dismiss()
        }

        //设置PopupWindow 背景颜色
        mPopWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        // showAsDropDown places the popup's top-left corner at the anchor's bottom-left corner.
        if (!mPopWindow.isShowing) {
            mPopWindow.showAsDropDown(mMenuTv)
        }
    }
}
