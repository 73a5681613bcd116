package com.melleno.ai.wapuser.integral.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.integral.entity.MemberIntegralClientRe

class KtMyIntegralAdapter(context: Context) :
    RecyclerArrayAdapter<MemberIntegralClientRe>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) :
        BaseViewHolder<MemberIntegralClientRe>(parent, R.layout.item_my_integral) {

        private val tvCreatedAt: TextView = `$`(R.id.tvCreatedAt) as TextView //获取时间
        private val tvUserIntegralAction: TextView = `$`(R.id.tvUserIntegralAction) as TextView //详细描述

        override fun setData(data: MemberIntegralClientRe) {
            try {
                tvCreatedAt.text = data.createdAt
                tvUserIntegralAction.text = data.userIntegralAction
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
