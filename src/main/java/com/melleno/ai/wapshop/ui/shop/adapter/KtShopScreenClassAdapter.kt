package com.melleno.ai.wapshop.ui.shop.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.shop.search.entity.ProductAttributeOption

class KtShopScreenClassAdapter(context: Context) :
    RecyclerArrayAdapter<ProductAttributeOption>(context) {

    override fun OnCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    internal class PicPersonViewHolder(parent: ViewGroup) :
        BaseViewHolder<ProductAttributeOption>(parent, R.layout.item_shop_screen_class) {
        private val productAttributeName: SuperTextView =
            `$`(R.id.productAttributeName)

        override fun setData(data: ProductAttributeOption) {
            try {
                productAttributeName.setStrokeWidth(if (data.attributeType) 1F else 0F)
                productAttributeName.setStrokeColor(
                    ContextCompat.getColor(
                        context,
                        if (data.attributeType) R.color.colorRed2 else R.color.colorF9F9
                    )
                )
                productAttributeName.setSolid(
                    ContextCompat.getColor(
                        context,
                        if (data.attributeType) R.color.colorF2F2 else R.color.colorF9F9
                    )
                )
                productAttributeName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (data.attributeType) R.color.colorRed2 else R.color.color333
                    )
                )
                productAttributeName.text = data.name
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
