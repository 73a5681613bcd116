package com.melleno.ai.wapshop.ui.logistics.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.logistics.entity.ExInfo

class KtViewLogisticsAdapter(context: Context) : RecyclerArrayAdapter<ExInfo>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*>? {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) :
            BaseViewHolder<ExInfo>(parent, R.layout.item_track_list) {
        private val ivStatus: ImageView
        private val tvContent: TextView
        private val tvDate: TextView
        private val splitLine: View

        override fun setData(data: ExInfo) {
            try {
                // The newest tracking entry is highlighted
                if (dataPosition == 0) {
                    ivStatus.setImageResource(R.drawable.the_money_to_icon_now)
                    tvContent.textSize = 14f
                    tvContent.setTextColor(ContextCompat.getColor(context, R.color.colorRed2))
                } else {
                    ivStatus.setImageResource(R.drawable.the_money_to_icon_done)
                    tvContent.setTextColor(ContextCompat.getColor(context, R.color.color666))
                }
                tvContent.text = if (TextUtils.isEmpty(data.context)) "" else data.context
                tvDate.text = if (TextUtils.isEmpty(data.time)) "" else data.time
                splitLine.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        init {
            ivStatus = `$`(R.id.iv_status)
            tvContent = `$`(R.id.tv_content)
            tvDate = `$`(R.id.tv_date)
            splitLine = `$`(R.id.split_line)
        }
    }
}
