package com.melleno.ai.wapshop.ui.like.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.KtUriJumpUtils
import com.melleno.ai.wapcomment.entity.KtMyFavoriteContentEntity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R

class MyFavoriteContentAdapter(context: Context) :RecyclerArrayAdapter<KtMyFavoriteContentEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder internal constructor(parent: ViewGroup?) : BaseViewHolder<KtMyFavoriteContentEntity>(parent, R.layout.item_my_favorite_content) {
        private val imgFavoritePic: RoundedImageView = `$`(R.id.imgFavoritePic)
        private val tvFavoriteTitle: TextView = `$`(R.id.tvFavoriteTitle)
        private val imgIsVideo: ImageView = `$`(R.id.imgIsVideo)
        private val imgFavoriteUser: RoundedImageView = `$`(R.id.imgFavoriteUser)
        private val tvFavoriteUserName: SuperTextView = `$`(R.id.tvFavoriteUserName)
        private val imgFavoriteStart: ImageView = `$`(R.id.imgFavoriteStart)

        override fun setData(data: KtMyFavoriteContentEntity) {
            try {
                tvFavoriteTitle.text = data.titel
                tvFavoriteUserName.text = data.nickName
                imgIsVideo.visibility =if (data.contentFormat == 1) View.VISIBLE else View.GONE
                imgFavoriteStart.setImageResource(if (data.collect == 1) R.mipmap.commodity_details_icon_collect_sel else R.drawable.vipindex_icon_collect_nol)
                KtGlideUtils.loadByGlide(context, data.url, imgFavoritePic)
                KtGlideUtils.loadAshByUserGlide(context, data.avatar, imgFavoriteUser)
                itemView.setOnClickListener { KtUriJumpUtils.mJumpMessageInfo(context,data.id) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
