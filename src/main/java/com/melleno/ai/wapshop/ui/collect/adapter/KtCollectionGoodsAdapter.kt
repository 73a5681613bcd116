package com.melleno.ai.wapshop.ui.collect.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtCollectionItemEvent
import com.melleno.ai.wapshop.ui.collect.entity.KtCollectionItemEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

import org.greenrobot.eventbus.EventBus

/**
 *    desc   : 我的收藏
 */
class KtCollectionGoodsAdapter(context: Context) : RecyclerArrayAdapter<KtCollectionItemEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) : BaseViewHolder<KtCollectionItemEntity>(parent, R.layout.item_collection_goods) {

        private val cbCollection: CheckBox = `$`(R.id.cbCollection)
        private val tvCollectionName: TextView = `$`(R.id.tvCollectionName)
        private val tvCollectionPrice: TextView = `$`(R.id.tvCollectionPrice)
        private val imgCollectionPic: RoundedImageView = `$`(R.id.imgCollectionPic)

        override fun setData(data: KtCollectionItemEntity) {
            try {
                tvCollectionName.text = data.name
                cbCollection.isChecked = data.isCollectionSelect
                tvCollectionPrice.text = KtStringUtils.removeZeroNumber(data.price)
                KtGlideUtils.loadByGlide(context, data.pictureUrl, imgCollectionPic)
                cbCollection.visibility = if (data.isCollection) View.VISIBLE else View.GONE
                cbCollection.setOnClickListener {
                    data.isCollectionSelect = !data.isCollectionSelect
                    EventBus.getDefault().post(KtCollectionItemEvent(dataPosition, data.isCollectionSelect, data.id))
                }
                itemView.setOnClickListener { ShopMallJumpUtils.mJumpProductDetails(context, data.id, 0) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
