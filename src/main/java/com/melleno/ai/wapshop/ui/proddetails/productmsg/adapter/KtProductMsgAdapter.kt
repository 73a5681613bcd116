package com.melleno.ai.wapshop.ui.proddetails.productmsg.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.proddetails.entity.KtAttInfoEntity

/**
 * description：商品详情-商品信息
 */

class KtProductMsgAdapter(context: Context): RecyclerArrayAdapter<KtAttInfoEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtAttInfoEntity>(parent, R.layout.item_product_msg) {

        private val attName: TextView = `$`(R.id.attName)
        private val attContent: TextView = `$`(R.id.attContent)

        override fun setData(data: KtAttInfoEntity) {
            try {
                attName.text = data.name
                attContent.text = data.content
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
