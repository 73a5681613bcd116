package com.melleno.ai.wapuser.binding.bankcard.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.binding.entity.KtBankListEntity

class KtBankListAdapter(context: Context) : RecyclerArrayAdapter<KtBankListEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) : BaseViewHolder<KtBankListEntity>(parent, R.layout.item_kt_bank) {
        private val tvTitle: TextView = `$`(R.id.tvTitle) as TextView
        override fun setData(data: KtBankListEntity) {
            try {
                tvTitle.text = data.name
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
