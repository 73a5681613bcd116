package com.melleno.ai.wapshop.ui.search.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.melleno.ai.wapcomment.entity.KtSearchHistoryEntity
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R

class KtSearchHistoryAdapter(context: Context) : RecyclerArrayAdapter<KtSearchHistoryEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) : BaseViewHolder<KtSearchHistoryEntity>(parent, R.layout.item_history_content) {

        private val tvSearchDaoName: TextView = `$`(R.id.tvSearchDaoName)

        override fun setData(data: KtSearchHistoryEntity) {
            try {
                tvSearchDaoName.text = data.name
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
