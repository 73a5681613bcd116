package com.melleno.ai.wapshop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.entity.KtADProductEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

/**
 * 推荐商品适配器
 */
class ShopMallHostAdapter(context: Context) : RecyclerArrayAdapter<KtADProductEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    /**
     * 双列ViewHolder
     */
    class PicPersonViewHolder(parent: ViewGroup?) : BaseViewHolder<KtADProductEntity>(parent, R.layout.item_shop_mall_host) {
        private val mImgProductCover: RoundedImageView = `$`(R.id.mImgProductCover)
        private val mStvProductTitle: TextView = `$`(R.id.mStvProductTitle)
        private val mStvProductPrice: TextView = `$`(R.id.mStvProductPrice)

        override fun setData(data: KtADProductEntity) {
            try {
                mStvProductTitle.text = data.name
                mStvProductPrice.text = KtStringUtils.removeZeroNumber(data.marketPrice)
                KtGlideUtils.loadByGlide(context, data.pictureUrl, mImgProductCover)
                itemView.setOnClickListener(View.OnClickListener {
                    ShopMallJumpUtils.mJumpProductDetails(
                        context,
                        if(data.productId>0 )data.productId else data.id,
                        data.shopId
                    )
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
