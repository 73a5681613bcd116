package com.melleno.ai.wapshop.ui.levelclass

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.entity.KtADProductEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class LevelClassGoodsAdapter(context: Context) : RecyclerArrayAdapter<KtADProductEntity>(context) {
	
	override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*>?
			= PicPersonViewHolder(parent)
	
	class PicPersonViewHolder(parent: ViewGroup?)
		: com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder<KtADProductEntity>(parent, R.layout.item_level_class_goods) {
		private val tvResultName: TextView
		private val tvResultPrice: TextView
		private val tvResultShopName: TextView
		private val imgGoodsPic: RoundedImageView
		
		init {
			this.tvResultName = `$`(R.id.tvResultName)
			this.tvResultPrice = `$`(R.id.tvResultPrice)
			this.tvResultShopName = `$`(R.id.tvResultShopName)
			this.imgGoodsPic = `$`(R.id.imgGoodsPic)
		}
		
		override fun setData(data: KtADProductEntity) {
			try {
				tvResultName.text = data.name
				tvResultShopName.text = data.shopName + "    进店 >"
				tvResultPrice.text = KtStringUtils.removeZeroNumber(data.price)
				KtGlideUtils.loadByGlide(getContext(),data.pictureUrl,imgGoodsPic)
				tvResultShopName.setOnClickListener {
					ShopMallJumpUtils.mJumpShopDetails(getContext(),data.shopId)
				}
				itemView.setOnClickListener {
					ShopMallJumpUtils.mJumpProductDetails(getContext(),
							if (data.productId == 0) data.id else data.productId, data.shopId)
				}
			}catch (e : Exception) {
				e.printStackTrace()
			}
		}
	}
}
