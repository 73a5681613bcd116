package com.melleno.ai.wapshop.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.entity.ChildrenListEntity
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R

class MallClassRightAdapter(context: Context) : RecyclerArrayAdapter<ChildrenListEntity>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder internal constructor(parent: ViewGroup) : BaseViewHolder<ChildrenListEntity>(parent, R.layout.item_mall_class_right) {
        private val recyclerView: RecyclerView
        private val mStvChildrenName: SuperTextView
        override fun setData(data: ChildrenListEntity) {
            try {
                mStvChildrenName.text = data.name
                val mallClassGoodsAdapter = MallClassGoodsAdapter(context)
                mallClassGoodsAdapter.addAll(data.children)
                recyclerView.layoutManager = GridLayoutManager(context, 3)
                recyclerView.adapter = mallClassGoodsAdapter
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        init {
            recyclerView = `$`(R.id.recyclerView)
            mStvChildrenName = `$`(R.id.mStvChildrenName)
        }
    }
}
