package com.melleno.ai.wapshop.ui.shop.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melleno.ai.wapcomment.entity.ChildrenListEntity
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R

import org.greenrobot.eventbus.EventBus

class KtPopItemClassAdapter(context: Context) : RecyclerArrayAdapter<ChildrenListEntity>(context) {

    override fun OnCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    internal class PicPersonViewHolder(parent: ViewGroup) :
        BaseViewHolder<ChildrenListEntity>(parent, R.layout.item_pop_title_class) {
        private val tvChildrenName: TextView = `$`(R.id.tvChildrenName)

        override fun setData(data: ChildrenListEntity) {
            try {
                tvChildrenName.text = data.name
                tvChildrenName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (data.isClassSelect) R.color.colorRed2 else R.color.color333
                    )
                )
                tvChildrenName.setOnClickListener {
                    EventBus.getDefault().post(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
