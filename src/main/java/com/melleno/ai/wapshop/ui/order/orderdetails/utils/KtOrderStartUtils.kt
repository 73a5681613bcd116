/*
 * Maps numeric order, refund and after-sale status codes to Chinese display labels and icon
 * resource ids, and builds the action buttons for an order's bottom bar. The lookups are plain
 * `when` tables, each with a fallback for codes it does not list, so none of them throws. Each add
 * method inflates a layout, sets the text and click listener on its tv_action view, and appends it
 * to the given LinearLayout, so buttons appear in the order they are added.
 */
package com.melleno.ai.wapshop.ui.order.orderdetails.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapshop.R

object KtOrderStartUtils {

    /**
     * Codes -2 to 3 have their own labels; any other code gets the unknown-status label.
     */
    fun getOrderStartText(orderStart: Int): String =
            when(orderStart){
        -2 -> "交易关闭"
        -1 -> "取消订单"
        0 -> "待付款"
        1 -> "待发货"
        2 -> "已发货"
        3 -> "交易成功"
        else -> "未知状态"
        }

    /**
     * -2 and -1 share the closed label. Unlisted codes, including 0, fall back to the in-progress
     * label, the same one used for 1 and 2.
     */
    fun getRefundAfterStart(afterStatus: Int): String =
        when(afterStatus){
            -2 -> "退款关闭"
            -1 -> "退款关闭"
            1 -> "退款中"
            2 -> "退款中"
            3 -> "退款成功"
            4 -> "退款失败"
            else -> "退款中"
        }

    /**
     * Small codes and the 101 and 201–203 codes share one table, so each code must be unique
     * across both groups.
     */
    fun getRefundDetailedStart(afterStatus: Int): String =
        when(afterStatus){
            201 -> "退货退款申请"
            202 -> "等待买家发货"
            203 -> "买家已发货"
            -3 -> "申请撤销后售后关闭"
            -2 -> "售后申请拒绝后售后关闭"
            -1 -> "买家超时未发货售后关闭"
            1 -> "等待退款"
            2 -> "售后成功"
            101 -> "申请退款"
            else -> "未知状态"
        }


    /**
     * Both 0 and the else branch return the same label, so any code outside 1 to 3 reads as 0.
     */
    fun getRefundCauseTitle(returnCause: Int): String =
        when(returnCause)
        {
            0,
            -> "我不想买了"

            1,
            -> "卖家不能及时发货"

            2,
            -> "规格/款式/数量拍错"

            3,
            -> "信息填写有误,重新拍"

            else
            -> "我不想买了"

        }

    /**
     * Listed codes start at 1, so 0 and anything above 10 get the else label.
     */
    fun getRefundCauseGoodsTitle(returnCause: Int): String =
        when(returnCause){
            1 -> "不喜欢、效果不好"
            2 -> "材质、面料与商品描述不符"
            3 -> "大小尺寸与商品描述不符"
            4 -> "做工粗糙有瑕疵"
            5 -> "质量问题"
            6 -> "商家发错货"
            7 -> "少发、漏件"
            8 -> "包装、商品、损坏、变形"
            9 -> "空包裹"
            10 -> "7天无理由"
            else -> "多拍、拍错、不想要"
        }


    /**
     * Returns 0 for -1, -2 and unknown codes. 0 is not a valid resource id, so a caller has to
     * treat it as no icon.
     */
    fun setOrderStartDrawable(orderStart: Int): Int =
            when(orderStart){
              -1->  0
              -2->  0
              0->  R.drawable.icon_time
              1->  R.drawable.icon_goods
              2->  R.drawable.icon_car
              3->  R.drawable.icon_orders
              else ->0
            }


    /**
     * The view is inflated with a null parent, so layoutView gives it default layout params when
     * it is added.
     */
    fun addBottomActionGrayView(mActivity: Context, text: String, onClickListener: View.OnClickListener, layoutView: LinearLayout) {
                var view = View.inflate(mActivity,R.layout.include_bottom_action_gray, null)
                val tv_action = view.findViewById<TextView>(R.id.tv_action)
                tv_action.text = text
                tv_action.setOnClickListener(onClickListener)
                layoutView.addView(view)
            }
    fun addBottomActionRedView(mActivity: Context, text: String, onClickListener: View.OnClickListener, layoutView: LinearLayout) {
                var view = View.inflate(mActivity,R.layout.include_bottom_action_red, null)
                val tv_action = view.findViewById<TextView>(R.id.tv_action)
                tv_action.text = text
                tv_action.setOnClickListener(onClickListener)
                layoutView.addView(view)
            }
    /**
     * This reuses the red layout, so its tv_action must be a SuperTextView for the cast to work.
     * The code then restyles it as an outline pill: transparent fill and background, a corner
     * radius of 180, a 1 px red stroke and red text.
     */
    fun addBottomItemActionRedView(context: Context, text: String, listener: View.OnClickListener, layoutView: LinearLayout) {
                var view = View.inflate(context,R.layout.include_bottom_action_red, null)
                val tv_action = view.findViewById<SuperTextView>(R.id.tv_action)
                // 本次要设置的所有属性的数据就在此块代码里
                tv_action.setSolid(Color.parseColor("#00000000"))
                tv_action.corner = 180f
                tv_action.setBackgroundColor(Color.parseColor("#00000000"))//设置背景
                tv_action.setTextColor(Color.parseColor("#F22626"))//设置文字颜色
                tv_action.setStrokeWidth(1f)
                tv_action.setStrokeColor(Color.parseColor("#F22626"))
                tv_action.setText(text)

                tv_action.setOnClickListener(listener)
                layoutView.addView(view)
            }



}
