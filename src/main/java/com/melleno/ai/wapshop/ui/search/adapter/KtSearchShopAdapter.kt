package com.melleno.ai.wapshop.ui.search.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.search.entity.ShopLikeProResEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class KtSearchShopAdapter(context: Context) : RecyclerArrayAdapter<ShopLikeProResEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) : BaseViewHolder<ShopLikeProResEntity>(parent, R.layout.item_search_shop) {

        private val recyclerImg: RecyclerView = `$`(R.id.recyclerImg)
        private val ivSearchShopPic: RoundedImageView = `$`(R.id.ivSearchShopPic)
        private val tvSearchName: TextView
        private val tvSearchLu: TextView
        private val tvShopIntent: TextView

        init {

            tvSearchName = `$`(R.id.tvSearchName)
            tvSearchLu = `$`(R.id.tvSearchLu)
            tvShopIntent = `$`(R.id.tvShopIntent)
        }

        override fun setData(data: ShopLikeProResEntity) {
            try {
                tvSearchName.text = data.shopName
                tvSearchLu.text = "店铺评分：" + data.shopPraise
                KtGlideUtils.loadByGlide(context, data.shopLogo, ivSearchShopPic)

                tvShopIntent.setOnClickListener { ShopMallJumpUtils.mJumpShopDetails(context, data.shopId) }

                // Horizontal list of the shop's products
                val searchShopImgAdapter = KtSearchShopImgAdapter(context)
                recyclerImg.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                searchShopImgAdapter.addAll(data.shopLikeProRes)
                recyclerImg.adapter = searchShopImgAdapter

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
