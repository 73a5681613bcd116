/*
 * Adapts a list of strings for a RecyclerView, inflating each row from item_hot_content through
 * the nested view holder.
 */
package com.melleno.ai.wapshop.ui.search.adapter

import android.content.Context
import android.view.ViewGroup

import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R

class KtSearchHotAdapter(context: Context) : RecyclerArrayAdapter<String>(context) {

    /**
     * Every position gets the same holder, because viewType is never read.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) : BaseViewHolder<String>(parent, R.layout.item_hot_content) {

        override fun setData(data: String) {
        }
    }

}
