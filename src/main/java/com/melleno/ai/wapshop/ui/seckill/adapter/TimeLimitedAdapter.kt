package com.melleno.ai.wapshop.ui.seckill.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.entity.KtADProductEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class TimeLimitedAdapter(context: Context) : RecyclerArrayAdapter<KtADProductEntity>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    internal class PicPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtADProductEntity>(parent, R.layout.item_time_limited) {
        private val imgGoodsPic: RoundedImageView = `$`(R.id.imgGoodsPic)
        private val pictureTitle: TextView = `$`(R.id.pictureTitle)
        private val tvPrice: TextView = `$`(R.id.tv_price)

        override fun setData(data: KtADProductEntity) {
            try {
                pictureTitle.text = data.name
                tvPrice.text = data.marketPrice.toString()
                KtGlideUtils.loadByGlide(context, data.pictureUrl, imgGoodsPic)

                itemView.setOnClickListener {
                    ShopMallJumpUtils
                        .mJumpProductDetails(context, data.productId, data.shopId)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
