package com.melleno.ai.wapshop.ui.footprint.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.melleno.ai.wapcomment.entity.KtBrowFootprintsEntity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtCollectionItemEvent
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

import org.greenrobot.eventbus.EventBus

class KtBrowseFootprintsAdapter(context: Context) : RecyclerArrayAdapter<KtBrowFootprintsEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtBrowFootprintsEntity>(parent, R.layout.item_browse_footprints) {
        private val cbShopSelect: CheckBox = `$`(R.id.cbCollection) as CheckBox
        private val imgCollectionPic: ImageView = `$`(R.id.imgCollectionPic) as ImageView
        private val tvCollectionName: TextView = `$`(R.id.tvCollectionName) as TextView
        private val tvCollectionPrice: TextView = `$`(R.id.tvCollectionPrice) as TextView
        override fun setData(data: KtBrowFootprintsEntity) {
            try {
                tvCollectionName.text = data.name
                cbShopSelect.isChecked = data.isCollectionSelect
                cbShopSelect.visibility = if (data.isCollection) View.VISIBLE else View.GONE
                tvCollectionPrice.text = KtStringUtils.removeZeroNumber(data.minPrice)
                KtGlideUtils.loadByGlide(context, data.cover, imgCollectionPic)
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ShopMallJumpUtils.mJumpProductDetails(context, data.id, 0)
                    }

                })
                cbShopSelect.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        data.isCollectionSelect=!data.isCollectionSelect
                        EventBus.getDefault().post(KtCollectionItemEvent(
                                dataPosition,
                                data.isCollectionSelect,
                                data.id))
                    }

                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

}
