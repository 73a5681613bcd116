package com.melleno.ai.wapfriends.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.KtUriJumpUtils
import com.melleno.ai.wapcomment.entity.vip.KtVipContentItemEntity
import com.melleno.ai.wapcomment.utils.KtFansLevelUtils
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapfriends.R

class KtMakeFriendsAdapter(context: Context) : RecyclerArrayAdapter<KtVipContentItemEntity>(context) {
    private val FRIENDS_TEXT_TYPE = 1
    private val FRIENDS_IMG_TYPE = 2
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<KtVipContentItemEntity> {
        if (viewType == FRIENDS_TEXT_TYPE) {
            return TextPersonViewHolder(parent)
        } else if (viewType == FRIENDS_IMG_TYPE) {
            return ImgPersonViewHolder(parent)
        }
        return TextPersonViewHolder(parent)
    }

    override fun getViewType(position: Int): Int {
        val ktVipContentItemEntity = getItem(position)
        if (ktVipContentItemEntity.url.isNullOrEmpty()) {
            return FRIENDS_TEXT_TYPE
        } else {
            return FRIENDS_IMG_TYPE
        }
    }

    class TextPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtVipContentItemEntity>(parent, R.layout.item_text_make_friends) {
        private val tvFriendsTitle: TextView = `$`(R.id.tvFriendsTitle)
        private val tvFriendsAddress: TextView = `$`(R.id.tvFriendsAddress)
        private val tvFriendsContent: TextView = `$`(R.id.tvFriendsContent)
        private val imgFriendsPic: RoundedImageView = `$`(R.id.imgFriendsPic)

        private val ivSex: ImageView = `$`(R.id.iv_sex)

        private val tvFriendsUserName: TextView = `$`(R.id.tvFriendsUserName)
        private val imgFriendsLevel: ImageView = `$`(R.id.imgFriendsLevel)
        private val tvFriendsTime: SuperTextView = `$`(R.id.tvFriendsTime)

        override fun setData(data: KtVipContentItemEntity) {
            try {
                tvFriendsTitle.text = data.titel
                tvFriendsAddress.text = "${data.provName}-${data.cityName}"
                tvFriendsContent.text = data.content
                tvFriendsUserName.text = data.nickName
                tvFriendsTime.text = data.birthday
                imgFriendsLevel.setImageResource(KtFansLevelUtils.setLevelImg(data.userAllLevel))
                KtGlideUtils.loadAshByUserGlide(context, data.avatar, imgFriendsPic)
                itemView.setOnClickListener {
                    KtUriJumpUtils.mJumpMessageInfo(context, data.id)
                }

                if (data.keyWord == "帅哥") {
                    ivSex.setImageResource(R.drawable.ic_sex_man)
                } else {
                    ivSex.setImageResource(R.drawable.ic_sex_woman)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    class ImgPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtVipContentItemEntity>(parent, R.layout.item_img_make_friends) {
        private val tvImgFriendsTitle: TextView = `$`(R.id.tvImgFriendsTitle)
        private val tvImgFriendsAddress: TextView = `$`(R.id.tvImgFriendsAddress)
        private val ivSex: ImageView = `$`(R.id.iv_imgsex)
        private val tvImgFriendsTime: SuperTextView = `$`(R.id.tvImgFriendsTime)
        private val imgPicFriendsUser: RoundedImageView = `$`(R.id.imgPicFriendsUser)
        private val tvImgFriendsUserName: TextView = `$`(R.id.tvImgFriendsUserName)
        private val imgFriendsLevelNew: ImageView = `$`(R.id.imgFriendsLevelNew)
        private val imgFriendsCore: RoundedImageView = `$`(R.id.imgFriendsCore)
        override fun setData(data: KtVipContentItemEntity) {
            try {
                tvImgFriendsTitle.text = data.titel
                tvImgFriendsAddress.text = "${data.provName}-${data.cityName}"
                tvImgFriendsTime.text = data.birthday
                tvImgFriendsUserName.text = data.nickName
                imgFriendsLevelNew.setImageResource(KtFansLevelUtils.setLevelImg(data.userAllLevel))
                KtGlideUtils.loadAshByUserGlide(context, data.avatar, imgPicFriendsUser)
                KtGlideUtils.loadByGlide(context, data.url, imgFriendsCore)
                itemView.setOnClickListener {
                    KtUriJumpUtils.mJumpMessageInfo(context, data.id)
                }

                if (data.keyWord == "帅哥") {
                    ivSex.setImageResource(R.drawable.ic_sex_man)
                } else {
                    ivSex.setImageResource(R.drawable.ic_sex_woman)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
