package com.melleno.ai.wapjobwanted.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.KtUriJumpUtils
import com.melleno.ai.wapcomment.entity.vip.KtVipContentItemEntity
import com.melleno.ai.wapcomment.utils.KtFansLevelUtils
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapjobwanted.R

class KtJobWantedListAdapter constructor(context: Context) : RecyclerArrayAdapter<KtVipContentItemEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtVipContentItemEntity>(parent, R.layout.item_job_wanted_list) {
        private val tvJobWantedTitle: TextView = `$`(R.id.tvJobWantedTitle)
        private val tvJobWantedPosition: TextView = `$`(R.id.tvJobWantedPosition)
        private val ivJobWantedPhoto: RoundedImageView = `$`(R.id.ivJobWantedPhoto)
        private val tvJobWantedName: TextView = `$`(R.id.tvJobWantedName)
        private val imgUserAllLevel: ImageView = `$`(R.id.imgUserAllLevel)
        private val tvKeyWord: TextView = `$`(R.id.tvKeyWord)

        override fun setData(data: KtVipContentItemEntity) {
            try {
                tvJobWantedTitle.text = data.titel
                tvJobWantedPosition.text =StringBuilder()
                        .append(data.provName)
                        .append("-")
                        .append(data.cityName)
                tvJobWantedName.text = data.nickName

                imgUserAllLevel.setImageResource(KtFansLevelUtils.setLevelImg(data.userAllLevel))
                tvKeyWord.text = data.keyWord
                KtGlideUtils.loadAshByUserGlide(context, data.avatar, ivJobWantedPhoto)
                //点击事件
                itemView.setOnClickListener {
                    KtUriJumpUtils.mJumpMessageInfo(context, data.id)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
