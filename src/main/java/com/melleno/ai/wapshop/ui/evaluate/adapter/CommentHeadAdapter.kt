/*
 * Supplies one row of the item_head_comment layout per string item; the strings are never bound,
 * so only the item count changes what appears.
 */
package com.melleno.ai.wapshop.ui.evaluate.adapter

import android.content.Context
import android.view.ViewGroup

import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R

class CommentHeadAdapter(context: Context) : RecyclerArrayAdapter<String>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // viewType is ignored, so each position gets this holder.
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) :
        BaseViewHolder<String>(parent, R.layout.item_head_comment) {
        override fun setData(data: String?) {
        }
    }
}
