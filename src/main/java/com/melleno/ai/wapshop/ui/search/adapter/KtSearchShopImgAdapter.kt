package com.melleno.ai.wapshop.ui.search.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.search.entity.ShopLikeProRe
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class KtSearchShopImgAdapter(context: Context) : RecyclerArrayAdapter<ShopLikeProRe>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) : BaseViewHolder<ShopLikeProRe>(parent, R.layout.item_search_shop_img) {

        private val mRImgShopGoodsPic: RoundedImageView = `$`(R.id.mRImgShopGoodsPic)
        private val mStvSearchShopGoodsPrice: TextView = `$`(R.id.mStvSearchShopGoodsPrice)

        override fun setData(data: ShopLikeProRe) {
            try {
                mStvSearchShopGoodsPrice.text = "¥" + KtStringUtils.removeZeroNumber(data.price)
                KtGlideUtils.loadByGlide(context, data.pictureUrl, mRImgShopGoodsPic)
                itemView.setOnClickListener { ShopMallJumpUtils.mJumpProductDetails(context, data.productId, 0) }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

}
