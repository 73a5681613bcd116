package com.daltevo.android.superapp.ui.activity.recording.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.activity.recording.entity.FilterConfigInfo
import com.melleno.ai.wapcomment.FilterConstants
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter

class VLogFilterAdapter(context: Context) :
    RecyclerArrayAdapter<FilterConfigInfo>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup) :
        BaseViewHolder<FilterConfigInfo>(parent, R.layout.item_vlog_filter) {

        private val stFilter: SuperTextView = `$`(R.id.st_filter)
        private val ivFilter: RoundedImageView = `$`(R.id.iv_filter)
        private val ivFilterSelect: RoundedImageView = `$`(R.id.iv_filterSelect)

        override fun setData(data: FilterConfigInfo) {
            try {
                stFilter.text = FilterConstants.EFFECT_CONFIGS_TITLE[dataPosition]
                ivFilterSelect.visibility = if (data.selected) View.VISIBLE else View.GONE
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
