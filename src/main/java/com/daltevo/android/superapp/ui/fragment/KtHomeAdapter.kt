package com.daltevo.android.superapp.ui.fragment

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.KtUriJumpUtils
import com.melleno.ai.wapcomment.entity.vip.KtVipContentItemEntity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter

class KtHomeAdapter(context: Context) : RecyclerArrayAdapter<KtVipContentItemEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) : BaseViewHolder<KtVipContentItemEntity>(parent, R.layout.item_home_recommend) {
        private val imgVideoCore: RoundedImageView = `$`(R.id.imgVideoCore)
        private val tvVideoTitle: TextView = `$`(R.id.tvVideoTitle)
        private val imgVideoUserPic: RoundedImageView = `$`(R.id.imgVideoUserPic)
        private val tvVideoUserName: TextView = `$`(R.id.tvVideoUserName)
        private val tvVideoPosition: TextView = `$`(R.id.tvVideoPosition)

        override fun setData(data: KtVipContentItemEntity) {
            try {
                tvVideoTitle.text = data.titel
                tvVideoUserName.text = data.nickName
                tvVideoPosition.text = data.city
                KtGlideUtils.loadByGlide(getContext(), data.url, imgVideoCore)
                KtGlideUtils.loadAshByUserGlide(getContext(), data.avatar, imgVideoUserPic)

                itemView.setOnClickListener { KtUriJumpUtils.mJumpMessageInfo(getContext(), data.id) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
