/*
 * Adapter that builds one holder type for every viewType, inflating item_receiving_address, and
 * leaves each row as inflated.
 */
package com.melleno.ai.wapshop.ui.proddetails.address.adapter

import android.content.Context
import android.view.ViewGroup

import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R

class KtReceivingAddressAdapter(context: Context) : RecyclerArrayAdapter<String?>(
    context
) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) :
        BaseViewHolder<String?>(parent, R.layout.item_receiving_address) {


        /**
         * Ignores data, so null and any string give the same row.
         */
        override fun setData(data: String?) {

        }
    }
}
