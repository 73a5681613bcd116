package com.melleno.ai.wapuser.environment

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapuser.R

/**
 * des 本地切换环境的adapter
 */
class KtSwitchEnvironmentAdapter(context: Context) :
    RecyclerArrayAdapter<KtSwitchEnvironmentEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtSwitchEnvironmentEntity>(
        parent, R.layout.item_switch_environment
    ) {
        private val tvAddressName: TextView = `$`(R.id.tvAddressName)
        private val tvAddressUrl: TextView = `$`(R.id.tvAddressUrl)

        override fun setData(data: KtSwitchEnvironmentEntity) {
            try {
                tvAddressName.text = data.addressName
                tvAddressUrl.text = data.addressUrl
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
