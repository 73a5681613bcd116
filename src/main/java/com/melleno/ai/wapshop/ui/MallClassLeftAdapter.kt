package com.melleno.ai.wapshop.ui

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R

class MallClassLeftAdapter(context: Context) : RecyclerArrayAdapter<MallClassLeftEntity>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder internal constructor(parent: ViewGroup) : BaseViewHolder<MallClassLeftEntity>(parent, R.layout.item_mall_class_left) {
        private val mLeftClassName: SuperTextView
        override fun setData(data: MallClassLeftEntity) {
            try {
                mLeftClassName.text = data.leftClassName
                mLeftClassName.setSolid(ContextCompat.getColor(context, if (data.leftClassType) R.color.colorWhite else R.color.colorAppBg))
                mLeftClassName.setTextColor(ContextCompat.getColor(context, if (data.leftClassType) R.color.colorRed else R.color.color333))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        init {
            mLeftClassName = `$`(R.id.mLeftClassName)
        }
    }
}
