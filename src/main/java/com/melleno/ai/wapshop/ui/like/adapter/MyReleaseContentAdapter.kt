package com.melleno.ai.wapshop.ui.like.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.KtUriJumpUtils
import com.melleno.ai.wapcomment.entity.KtMyReleaseContentItemEntity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.like.KtSeeWhyActivity
import com.melleno.ai.wapshop.ui.like.lnterface.KtPublicationListener

class MyReleaseContentAdapter(context: Context) :RecyclerArrayAdapter<KtMyReleaseContentItemEntity>(context){

    private lateinit var delButListener: KtPublicationListener

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }
    fun setCartListener(butListener: KtPublicationListener){
        delButListener=butListener
    }
    inner class PicPersonViewHolder internal constructor(parent: ViewGroup?) :BaseViewHolder<KtMyReleaseContentItemEntity>(parent, R.layout.item_my_release_content) {
        private val imgReleasePic: RoundedImageView = `$`(R.id.imgReleasePic)
        private val tvReleaseTitle: TextView = `$`(R.id.tvReleaseTitle)
        private val imgIsVideo: ImageView = `$`(R.id.imgIsVideo)
        private val tvSeeWhy: SuperTextView = `$`(R.id.tvSeeWhy)
        private val imgDelete: ImageView = `$`(R.id.imgDelete)
        private val tvReleaseTime: TextView = `$`(R.id.tvReleaseTime)
        private val tvReleaseStart: SuperTextView = `$`(R.id.tvReleaseStart)

        override fun setData(data: KtMyReleaseContentItemEntity) {
            try {
                tvReleaseTitle.text = data.titel
                tvReleaseTime.text = data.createdAt
                when (data.status) {
                    0 -> {
                        tvSeeWhy.visibility=View.GONE
                        imgDelete.visibility=View.VISIBLE
                        tvReleaseStart.text = "审核中"
                    }
                    1 -> {
                        tvSeeWhy.visibility=View.GONE
                        imgDelete.visibility=View.VISIBLE
                        tvReleaseStart.text = "已发布"
                    }
                    2 -> {
                        tvSeeWhy.visibility=View.VISIBLE
                        imgDelete.visibility=View.GONE
                        tvReleaseStart.text = "发布失败"
                    }
                }
                imgIsVideo.visibility = if (data.contentFormat == 1) View.VISIBLE else View.GONE
                KtGlideUtils.loadByGlide(context, data.url, imgReleasePic)
                tvSeeWhy.setOnClickListener { context.startActivity(Intent(context, KtSeeWhyActivity::class.java).putExtra("refuseReason",data.refuseReason)) }
                imgDelete.setOnClickListener { delButListener.onPublicationDelListener(data,dataPosition) }
                itemView.setOnClickListener { KtUriJumpUtils.mJumpMessageInfo(context,data.id) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
