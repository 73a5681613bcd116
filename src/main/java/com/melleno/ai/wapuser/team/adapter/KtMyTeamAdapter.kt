package com.melleno.ai.wapuser.team.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtFansLevelUtils
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.team.details.KtFansDetailsActivity
import com.melleno.ai.wapuser.team.entity.KtMemberTeamItemEntity

/**
 * 我的团队粉丝适配器
 */
class KtMyTeamAdapter(context: Context) : RecyclerArrayAdapter<KtMemberTeamItemEntity>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup) :
        BaseViewHolder<KtMemberTeamItemEntity>(parent, R.layout.item_my_team_fans) {
        private val ivTeamPic: RoundedImageView = `$`(R.id.ivTeamPic)
        private val tvTeamPhone: TextView = `$`(R.id.tvTeamPhone)
        private val tvTeamTime: TextView = `$`(R.id.tvTeamTime)
        private val imgFansLevel: ImageView = `$`(R.id.imgFansLevel)
        private val tvTeamFsnCount: TextView = `$`(R.id.tvTeamFsnCount)

        override fun setData(data: KtMemberTeamItemEntity) {
            try {
                tvTeamPhone.text = data.userName
                tvTeamTime.text = "加入时间：" + data.createdAt
                //头像
                KtGlideUtils.loadAshByUserGlide(context, data.avatar, ivTeamPic)
                //粉丝等级
                imgFansLevel.setImageResource(KtFansLevelUtils.setFansLevelImg(data.userAllLevel))

                //粉丝详情
                itemView.setOnClickListener {
                    context.startActivity(
                        Intent(
                            context,
                            KtFansDetailsActivity::class.java
                        ).putExtra("id", data.id)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
