package com.melleno.ai.wapshop.ui.newproducts.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.entity.KtADProductEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class NewProductsDayAdapter(context: Context)
    : RecyclerArrayAdapter<KtADProductEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?)
        : BaseViewHolder<KtADProductEntity>(parent, R.layout.item_new_products_day) {
        private val pictureName: TextView = `$`(R.id.pictureName)
        private val picturePrice: TextView = `$`(R.id.picturePrice)
        private val pictureUrl: RoundedImageView = `$`(R.id.pictureUrl)
        private val mLinAddNewProducts: LinearLayout = `$`(R.id.mLinAddNewProducts)


        override fun setData(data: KtADProductEntity) {
            try {
                pictureName.text = data.name
                picturePrice.text = KtStringUtils.removeZeroNumber(data.price)
                KtGlideUtils.loadByGlide(context, data.pictureUrl, pictureUrl)
                // Clear tags left over from a recycled item
                mLinAddNewProducts.removeAllViews()
                if (data.tags?.isNotEmpty() == true) {
                    if (data.tags?.let { KtStringUtils.stringToList(it, ",").size }!! > 0) {
                        for (element in KtStringUtils.stringToList(data.tags, ",")) {
                            val tags = View.inflate(context, R.layout.item_superior_quality_text, null)
                            val mStvTags = tags.findViewById<SuperTextView>(R.id.tvGoodsTitle)
                            mStvTags.text = element
                            mStvTags.setSolid(ContextCompat.getColor(context, R.color.colorWhite))
                            mStvTags.setStrokeWidth(1f)
                            mStvTags.setTextColor(ContextCompat.getColor(context, R.color.colorC71B9F))
                            mStvTags.setStrokeColor(ContextCompat.getColor(context, R.color.colorC71B9F))
                            //<editor-fold desc="设置tag间距">
                            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            lp.setMargins(0, 0, 15, 0)
                            tags.layoutParams = lp
                            //</editor-fold>
                            mLinAddNewProducts.addView(tags)
                        }
                    }
                }
                itemView.setOnClickListener { ShopMallJumpUtils.mJumpProductDetails(context, data.productId, data.shopId) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
