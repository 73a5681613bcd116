package com.melleno.ai.wapshop.ui.goodrecom.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.entity.KtADProductEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class GoodRecommendAdapter(context: Context) :
    RecyclerArrayAdapter<KtADProductEntity>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*>? {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) :
        BaseViewHolder<KtADProductEntity>(parent, R.layout.item_good_recommend) {
        private val pictureTitle: TextView
        private val tvCollectNum: TextView
        private val pictureUrl: RoundedImageView
        private val mLinGoodsContainer: LinearLayout

        init {
            this.pictureTitle = `$`(R.id.pictureTitle)
            this.tvCollectNum = `$`(R.id.tvCollectNum)
            this.pictureUrl = `$`(R.id.pictureUrl)
            this.mLinGoodsContainer = `$`(R.id.mLinGoodsContainer)
        }

        override fun setData(data: KtADProductEntity) {
            try {
                this.pictureTitle.text = data.name
                this.tvCollectNum.text = data.collectNum.toString() + "人推荐"
                mLinGoodsContainer.removeAllViews()
                if (!data.tags.isNullOrEmpty()) {
					KtStringUtils.stringToList(data.tags, ",").let {
						if (it.size > 0) {
							mLinGoodsContainer.removeAllViews()
                            for (tags in KtStringUtils.stringToList(data.tags, ",")) {
                                val view = View.inflate(
                                    getContext(),
                                    R.layout.item_superior_quality_text,
                                    null
                                )
                                val mStvTags = view.findViewById<SuperTextView>(R.id.tvGoodsTitle)
                                mStvTags.setText(tags)
                                val lp = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                lp.setMargins(0, 0, 15, 0)
                                view.layoutParams = lp
								mLinGoodsContainer.addView(view)
							}
						}
					}
				}
				KtGlideUtils.loadByGlide(getContext(),data.pictureUrl,pictureUrl)
				itemView.setOnClickListener { ShopMallJumpUtils.mJumpProductDetails(getContext(),data.productId,data.shopId) }
			}catch (e : Exception) {
				e.printStackTrace()
			}
		}
	}
}
