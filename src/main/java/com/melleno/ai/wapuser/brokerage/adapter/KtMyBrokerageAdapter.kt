package com.melleno.ai.wapuser.brokerage.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.brokerage.entity.KtMyBrokerageListEntity

class KtMyBrokerageAdapter(context: Context) : RecyclerArrayAdapter<KtMyBrokerageListEntity>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return  PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?)
        : BaseViewHolder<KtMyBrokerageListEntity>(parent, R.layout.item_my_brokerage) {
        private val tvCreatedAt = `$`(R.id.tvCreatedAt) as TextView
        private val tvOrderNo = `$`(R.id.tvOrderNo) as TextView
        private val tvNumber = `$`(R.id.tvNumber) as TextView
        private val tvStart = `$`(R.id.tvStart) as TextView
        private val imgCopy = `$`(R.id.imgCopy) as ImageView
        private val tvBrokeragePrice = `$`(R.id.tvBrokeragePrice) as SuperTextView
        private val tvRealpayPrice = `$`(R.id.tvRealpayPrice) as TextView
        private val tvBrokerageStatus = `$`(R.id.tvBrokerageStatus) as SuperTextView

        override fun setData(data: KtMyBrokerageListEntity) {
            try {
                tvCreatedAt.text = "下单时间:${data.createdAt}"
                tvOrderNo.text = "订单编号：${data.orderNo}"
                tvNumber.text = "x${data.number}"
                tvBrokeragePrice.text = "¥${KtStringUtils.removeZeroNumber(data.brokeragePrice)}"
                tvRealpayPrice.text = "¥ ${KtStringUtils.removeZeroNumber(data.realpayPrice)}"
                imgCopy.setOnClickListener {
                    KtStringUtils.copyStringUtils(context,  if(!data.orderNo.isNullOrEmpty())data.orderNo else "1")
                }
                when (data.brokerageStatus) {
                    0 -> {
                        tvBrokerageStatus.text = "未到账"
                        tvStart.text = "预计到帐时间：${data.brokerageSettlementTime}"
                        tvStart.setTextColor(ContextCompat.getColor(context, R.color.color333))
                        tvBrokerageStatus.setSolid(ContextCompat.getColor(context, R.color.colorFFF8F8))
                        tvBrokerageStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed2))
                    }
                    1 -> {
                        tvStart.text = "销售额已于${data.brokerageSettlementTime}到账"
                        tvBrokerageStatus.text = "已到账"
                        tvStart.setTextColor(ContextCompat.getColor(context, R.color.color333))
                        tvBrokerageStatus.setSolid(ContextCompat.getColor(context, R.color.colorFFF8F8))
                        tvBrokerageStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed2))
                    }
                    2 -> {
                        tvStart.text = "商品申请售后中"
                        tvBrokerageStatus.text = "售后中"
                        tvStart.setTextColor(ContextCompat.getColor(context, R.color.color333))
                        tvBrokerageStatus.setSolid(ContextCompat.getColor(context, R.color.colorFFF8F8))
                        tvBrokerageStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed2))

                    }
                    3 -> {
                        tvStart.text = "本笔销售额已失效"
                        tvBrokerageStatus.text = "已失效"
                        tvStart.setTextColor(ContextCompat.getColor(context, R.color.color999))
                        tvBrokerageStatus.setSolid(ContextCompat.getColor(context, R.color.colorF9F9))
                        tvBrokerageStatus.setTextColor(ContextCompat.getColor(context, R.color.color999))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
