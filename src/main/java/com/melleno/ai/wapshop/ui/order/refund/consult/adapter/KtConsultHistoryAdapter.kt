package com.melleno.ai.wapshop.ui.order.refund.consult.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.orderdetails.utils.KtOrderStartUtils
import com.melleno.ai.wapshop.ui.order.refund.consult.entity.KtConsultHistoryEntity

class KtConsultHistoryAdapter(context: Context) : RecyclerArrayAdapter<KtConsultHistoryEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtConsultHistoryEntity>(parent, R.layout.item_consult_history) {
        private val pictureUrl: RoundedImageView = `$`(R.id.pictureUrl) as RoundedImageView
        private val tvBuyersPic: SuperTextView = `$`(R.id.tvBuyersPic) as SuperTextView
        private val mStvConsultName: TextView = `$`(R.id.mStvConsultName) as TextView
        private val mStvConsultTime: TextView = `$`(R.id.mStvConsultTime) as TextView
        private val mStvConsultStart: TextView = `$`(R.id.mStvConsultStart) as TextView
        private val mLinAddTextView: LinearLayout = `$`(R.id.mLinAddTextView) as LinearLayout

        override fun setData(data: KtConsultHistoryEntity) {
            try {
                mLinAddTextView.removeAllViews()
                mStvConsultTime.text = data.createdAt
                when (data.status) {
                    // Entries shown from the shop's side
                    -4, -3, -2, -1, 1, 2 -> {
                        tvBuyersPic.visibility = View.GONE
                        pictureUrl.visibility = View.VISIBLE
                        KtGlideUtils.loadByGlide(
                            context, data.shopLogo,
                            pictureUrl
                        )
                        mStvConsultName.text = data.shopName
                        when (data.status) {
                            -4 -> mStvConsultStart.text = "售后申请拒绝后售后关闭"
                            -3 -> mStvConsultStart.text = "申请撤销后售后关闭"
                            -2 -> mStvConsultStart.text = "售后申请拒绝后售后关闭"
                            -1 -> mStvConsultStart.text = "买家超时未发货售后关闭"
                            1 -> mStvConsultStart.text = "等待退款"
                            2 -> mStvConsultStart.text = "售后成功"
                        }

                        for (i in 0..2) {
                            val view = View.inflate(context, R.layout.item_consult_history_txt, null)
                            val layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.setMargins(0, 0, 0, 15)
                            view.layoutParams = layoutParams
                            val titleConsult = view.findViewById<TextView>(R.id.titleConsult)

                            when (i) {
                                0 -> titleConsult.text = "退款编号：${data.returnNo}"
                                1 -> titleConsult.text = "退款金额：${KtStringUtils.removeZeroNumber(data.returnsAmount)}"
                                else -> {
                                    if (data.isReceived == 1) {
                                        titleConsult.text = "退款原因：${KtOrderStartUtils.getRefundCauseGoodsTitle(data.returnCause)}"
                                    } else {
                                        titleConsult.text = "退款原因：${KtOrderStartUtils.getRefundCauseTitle(data.returnCause)}"
                                    }
                                }
                            }
                            mLinAddTextView.addView(view)
                        }
                    }

                    // Entries shown from the buyer's side
                    101, 201, 202, 203 -> {
                        mStvConsultName.text = data.memberName
                        tvBuyersPic.visibility = View.VISIBLE
                        pictureUrl.visibility = View.GONE
                        when (data.status) {
                            101 -> {
                                if (data.returnsUpdatedFlag == 1) {
                                    mStvConsultStart.text = "修改了退款申请"
                                } else {
                                    mStvConsultStart.text = "发起了退款申请"
                                }
                            }

                            201 -> {
                                if (data.returnsUpdatedFlag == 1) {
                                    mStvConsultStart.text = "修改了退货退款申请"
                                } else {
                                    mStvConsultStart.text = "发起了退货退款申请"
                                }
                            }

                            202 -> mStvConsultStart.text = "准备发货中"
                            203 -> mStvConsultStart.text = "已发货"
                        }
                        for (i in 0..2) {
                            val view = View.inflate(context, R.layout.item_consult_history_txt, null)
                            val layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.setMargins(0, 0, 0, 15)
                            view.layoutParams = layoutParams
                            val titleConsult = view.findViewById<TextView>(R.id.titleConsult)

                            when (i) {
                                0 -> titleConsult.text = "退款编号：${data.returnNo}"
                                1 -> titleConsult.text = "退款金额：${KtStringUtils.removeZeroNumber(data.returnsAmount)}"
                                else -> {
                                    if (data.isReceived == 1) {
                                        titleConsult.text = "退款原因：${KtOrderStartUtils.getRefundCauseGoodsTitle(data.returnCause)}"
                                    } else {
                                        titleConsult.text = "退款原因：${KtOrderStartUtils.getRefundCauseTitle(data.returnCause)}"
                                    }
                                }
                            }
                            mLinAddTextView.addView(view)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
