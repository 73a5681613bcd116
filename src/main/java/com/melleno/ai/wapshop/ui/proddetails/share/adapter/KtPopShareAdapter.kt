/*
 * Supplies a RecyclerArrayAdapter of nullable strings whose rows all come from the nested holder,
 * which inflates item_pop_share.
 */
package com.melleno.ai.wapshop.ui.proddetails.share.adapter

import android.content.Context
import android.view.ViewGroup

import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R

class KtPopShareAdapter(context: Context) : RecyclerArrayAdapter<String?>(context) {
    /**
     * viewType is ignored, so every position gets the same holder and layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) :
        BaseViewHolder<String?>(parent, R.layout.item_pop_share) {
        override fun setData(data: String?) {
        }
    }
}
