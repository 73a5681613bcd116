package com.melleno.ai.wapuser.withdrawal.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.withdrawal.entity.KtWithdrawalRecordEntity

class KtWithdrawalRecordAdapter(context: Context) : RecyclerArrayAdapter<KtWithdrawalRecordEntity>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup) :
        BaseViewHolder<KtWithdrawalRecordEntity>(parent, R.layout.item_withdrawal_record) {
        private val tvMoney: TextView = `$`(R.id.tvMoney)
        private val tvTime: TextView = `$`(R.id.tvTime)
        private val tvStartTitle: TextView = `$`(R.id.tvStartTitle)

        override fun setData(data: KtWithdrawalRecordEntity) {
            try {
                tvTime.text = data.createdAt
                tvMoney.text = "+" + KtStringUtils.removeZeroNumber(data.withdrawTotalPrice) + "元"
                when (data.withdrawState) {
                    -1 -> {
                        tvStartTitle.text = "提现失败"
                    }
                    1 -> {
                        tvStartTitle.text = "发起提现"
                    }
                    2 -> {
                        tvStartTitle.text = "提现中"
                    }
                    3 -> {
                        tvStartTitle.text = "提现完成"
                    }

                    else -> {
                        tvStartTitle.text = "未知"
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }
}
