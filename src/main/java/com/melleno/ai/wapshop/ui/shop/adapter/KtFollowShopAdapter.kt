package com.melleno.ai.wapshop.ui.shop.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtCollectionItemEvent
import com.melleno.ai.wapshop.ui.shop.entity.FollowShopItemEntity
import com.melleno.ai.wapshop.ui.shop.interface_.KtFollowButListener
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

import org.greenrobot.eventbus.EventBus

class KtFollowShopAdapter(context: Context) : RecyclerArrayAdapter<FollowShopItemEntity>(context) {
    // Held by this adapter instance; set through setCommentListener
    private var orderButListener: KtFollowButListener? = null

    fun setCommentListener(butListener: KtFollowButListener) {
        orderButListener = butListener
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    internal inner class PicPersonViewHolder(parent: ViewGroup) :
        BaseViewHolder<FollowShopItemEntity>(parent, R.layout.item_follow_shop) {
        private val shopLogo: RoundedImageView = `$`(R.id.shopLogo)
        private val tvShopTitle: TextView = `$`(R.id.tvShopTitle)
        private val tvShopCount: TextView = `$`(R.id.tvShopCount)
        private val cbShopSelect: CheckBox = `$`(R.id.cbShopSelect)
        private val tvShopFollowCount: TextView = `$`(R.id.tvShopFollowCount)
        private val tvShopCancel: SuperTextView = `$`(R.id.tvShopCancel)

        override fun setData(data: FollowShopItemEntity) {
            try {
                tvShopTitle.text = data.shopName
                cbShopSelect.isChecked = data.isCollectionSelect
                tvShopCount.text = "${data.shopProductNum}件商品"
                tvShopFollowCount.text = "${data.shopCollection}人关注"
                KtGlideUtils.loadByGlide(context, data.shopLogo, shopLogo)

                cbShopSelect.visibility = if (data.isCollection) (View.VISIBLE) else (View.GONE)

                tvShopCancel.setOnClickListener {
                    orderButListener?.onButCancelFollowListener(data)
                }

                cbShopSelect.setOnClickListener {
                    data.isCollectionSelect = !data.isCollectionSelect

                    EventBus.getDefault()
                        .post(KtCollectionItemEvent(dataPosition, data.isCollectionSelect, data.shopId))

                }

                itemView.setOnClickListener {
                    ShopMallJumpUtils.mJumpShopDetails(context, data.shopId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
