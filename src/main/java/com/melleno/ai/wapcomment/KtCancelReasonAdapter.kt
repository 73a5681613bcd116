package com.melleno.ai.wapcomment

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.entity.KtCancelReasonEntity
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter

/**
 * 描    述：
 * 		取消订单列表
 */
class KtCancelReasonAdapter(context: Context) : RecyclerArrayAdapter<KtCancelReasonEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtCancelReasonEntity>(parent, R.layout.item_cancel_order) {
        private val imgItemSelect: ImageView
        private val mStvCancelTitle: SuperTextView

        init {
            this.imgItemSelect = `$`(R.id.imgItemSelect)
            this.mStvCancelTitle = `$`(R.id.mStvCancelTitle)
        }

        override fun setData(data: KtCancelReasonEntity) {
            try {
                mStvCancelTitle.text = data.cancelTitle
                mStvCancelTitle.setTextColor(ContextCompat.getColor(context, if (data.cancelType) R.color.colorRed2 else R.color.color333))
                imgItemSelect.setImageResource(if (data.cancelType) R.drawable.shoppingtrolley_icon_selected else R.drawable.shoppingtrolley_icon_nol)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

}
