package com.melleno.ai.wapuser.level.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.melleno.ai.wapcomment.entity.KtPrivilegeLevelEntity
import com.melleno.ai.wapcomment.utils.KtFansLevelUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapuser.R

/**
 * 特权等级卡片适配器。页面把同一个会员等级信息加入 5 次，每个位置对应一张等级卡片：
 * 位置 0..4 依次为 VIP1..VIP4 与明星。VIP 卡片是否达成看会员等级 userLevel，进度按累计积分对照
 * 后台的等级积分（等级 1..4 所需累计积分）；明星卡片看 starLevel（9 为明星）。
 */
class KtPrivilegeLevelAdapter(context: Context) : RecyclerArrayAdapter<KtPrivilegeLevelEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PrivilegeLevelViewHolder(parent)
    }

    class PrivilegeLevelViewHolder(parent: ViewGroup) :
        BaseViewHolder<KtPrivilegeLevelEntity>(parent, R.layout.item_privilege_level) {
        private val mImgBgLevel: ImageView = `$`(R.id.mImgBgLevel)
        private val mStvGrade: TextView = `$`(R.id.mStvGrade)
        private val progressBar: ProgressBar = `$`(R.id.progressBar)
        private val tvRankStatus: TextView = `$`(R.id.tvRankStatus)
        private val tvToricalPoints: TextView = `$`(R.id.tvToricalPoints)
        private val tvUserLevelTitle: TextView = `$`(R.id.tvUserLevelTitle)

        override fun setData(data: KtPrivilegeLevelEntity) {
            val position = dataPosition
            val star = position == 4
            tvUserLevelTitle.text = LEVEL_TITLES[position]
            mStvGrade.text = if (star) "明星" else "VIP${position + 1}"
            val levelImg = KtFansLevelUtils.setLevelImg(position + 1)
            if (levelImg != 0) {
                mImgBgLevel.setImageResource(levelImg)
            }
            // 明星卡片看星级，其余卡片看会员等级
            val reached = if (star) data.starLevel >= 9 else data.userLevel >= position + 1
            val points = if (star) 0 else LEVEL_POINTS[position]
            tvToricalPoints.text = if (star) "" else "${data.userAllIntegral}/$points"
            progressBar.max = 100
            progressBar.progress = when {
                reached -> 100
                points <= 0 -> 0
                else -> minOf(100, data.userAllIntegral * 100 / points)
            }
            tvRankStatus.text = if (reached) "已达成" else "未达成"
        }
    }

    companion object {
        private val LEVEL_TITLES = arrayOf("普通会员", "白银会员", "黄金会员", "钻石会员", "明星会员")
        /** 等级 1..4 所需累计积分（后台等级表的前四级） */
        private val LEVEL_POINTS = intArrayOf(0, 1000, 3000, 6000)
    }
}
