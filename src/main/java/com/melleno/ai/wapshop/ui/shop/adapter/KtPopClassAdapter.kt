package com.melleno.ai.wapshop.ui.shop.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melleno.ai.wapcomment.entity.ProductCategoryList
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R

class KtPopClassAdapter(context: Context) : RecyclerArrayAdapter<ProductCategoryList>(context) {

    override fun OnCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    internal class PicPersonViewHolder(parent: ViewGroup) :
        BaseViewHolder<ProductCategoryList>(parent, R.layout.item_pop_title) {
        private val tvPidName: TextView = `$`(R.id.tvPidName)
        private val recyclerView: RecyclerView = `$`(R.id.recycler_view)


        override fun setData(data: ProductCategoryList) {
            try {
                tvPidName.text = data.name
                val adapter = KtPopItemClassAdapter(context)
                adapter.addAll(data.children)
                recyclerView.layoutManager = GridLayoutManager(context, 3)
                recyclerView.adapter = adapter

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
