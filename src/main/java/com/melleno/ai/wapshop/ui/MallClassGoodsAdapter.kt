package com.melleno.ai.wapshop.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.entity.ChildrenItemListEntity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class MallClassGoodsAdapter(context: Context) : RecyclerArrayAdapter<ChildrenItemListEntity>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder internal constructor(parent: ViewGroup) : BaseViewHolder<ChildrenItemListEntity>(parent, R.layout.item_class_goods) {
        private val mStvTitle: TextView
        private val mImgCover: RoundedImageView
        override fun setData(data: ChildrenItemListEntity) {
            try {
                mStvTitle.text = data.name
                KtGlideUtils.loadByGlide(context, data.cover, mImgCover)
                itemView.setOnClickListener { 
                    ShopMallJumpUtils.mJumpSearchResult(context, data.name, data.id, 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        init {
            mStvTitle = `$`(R.id.mStvTitle)
            mImgCover = `$`(R.id.mImgCover)
        }
    }
}
