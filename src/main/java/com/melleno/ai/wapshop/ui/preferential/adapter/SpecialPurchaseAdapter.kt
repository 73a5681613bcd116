package com.melleno.ai.wapshop.ui.preferential.adapter

import android.content.Context
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.entity.KtADProductEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class SpecialPurchaseAdapter(context: Context) : RecyclerArrayAdapter<KtADProductEntity>(
    context
) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) :
        BaseViewHolder<KtADProductEntity>(parent, R.layout.item_special_purchase) {
            private val tvJiaGe: TextView = `$`(R.id.tvJiaGe)
            private val tvJiaGe1: TextView = `$`(R.id.tvJiaGe1)
            private val pictureTitle: TextView = `$`(R.id.pictureTitle)
            private val mLinAddData: LinearLayout = `$`(R.id.mLinAddData)
            private val imageViewPic: RoundedImageView = `$`(R.id.imageViewPic)


        override fun setData(data: KtADProductEntity) {
            try {
                data.apply {
                    pictureTitle.text = name
                    tvJiaGe.text = KtStringUtils.removeZeroNumber(marketPrice)
                    tvJiaGe1.text = "¥ ".plus(KtStringUtils.removeZeroNumber(price))

                    // strike through the price text
                    val flag = tvJiaGe1.paint
                    flag.flags = tvJiaGe1.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
                    KtGlideUtils.loadByGlide(context, pictureUrl, imageViewPic)

                    if (tags != null && tags.isEmpty()) {

                    }

                    itemView.setOnClickListener {
                        ShopMallJumpUtils.mJumpProductDetails(
                            context,
                            productId,
                            shopId,
                            price
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
