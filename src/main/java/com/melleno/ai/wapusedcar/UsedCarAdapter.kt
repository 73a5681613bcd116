package com.melleno.ai.wapusedcar

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.KtUriJumpUtils
import com.melleno.ai.wapcomment.entity.vip.KtVipContentItemEntity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.vipUtils.KtUsedCarLevelUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter

class UsedCarAdapter(context: Context) : RecyclerArrayAdapter<KtVipContentItemEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*>? {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtVipContentItemEntity>(parent, R.layout.item_used_car) {
        private val imgUsedCarPic: RoundedImageView= `$`(R.id.imgUsedCarPic) as RoundedImageView
        private val tvUsedAlmostNew:SuperTextView= `$`(R.id.tvUsedAlmostNew) as SuperTextView
        private val tvUsedCarTitle:TextView= `$`(R.id.tvUsedCarTitle) as TextView
        private val tvUsedCarTime:TextView= `$`(R.id.tvUsedCarTime) as TextView
        private val tvUsedCarContent:TextView= `$`(R.id.tvUsedCarContent) as TextView
        private val tvUsedCarPrice:TextView= `$`(R.id.tvUsedCarPrice) as TextView

        override fun setData(data: KtVipContentItemEntity) {
            try {
                tvUsedCarTitle.text=data.titel
                tvUsedCarContent.text=data.content
                tvUsedCarPrice.text=KtStringUtils.removeZeroNumber(data.price)
                tvUsedAlmostNew.text=KtUsedCarLevelUtils.usedCarLevelTitle(data.percentNew)
                tvUsedCarTime.text=data.provName+"-"+data.cityName

                KtGlideUtils.loadByGlide(context, data.url,imgUsedCarPic)
                itemView.setOnClickListener { KtUriJumpUtils.mJumpMessageInfo(context, data.id) }
             } catch (e: Exception) { e.printStackTrace()
            }

        }
    }
}
