package com.melleno.ai.wapshop.ui.evaluate.adapter

import android.content.Context
import android.view.ViewGroup

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R

class CommentImgAdapter(context: Context) : RecyclerArrayAdapter<String>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) : BaseViewHolder<String?>(parent, R.layout.item_comment_img) {
        private val imgCommentPic: RoundedImageView

        init {
            imgCommentPic = `$`(R.id.imgCommentPic)
        }

        override fun setData(data: String?) {
            try {
                KtGlideUtils.loadByGlide(context, data, imgCommentPic)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
