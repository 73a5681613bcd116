/*
 * Binds platform notice rows for a BaseQuickAdapter list with load-more support. Each row shows an
 * optional image, a title, a time, one name line and a block of label:value lines built from
 * whichever fields the notice carries.
 */
package com.cn.quarovan.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import bam.code.expand.getPx

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cn.quarovan.entity.SystemManagerMessageEntity
import com.daltevo.android.superapp.im.R

/**
 * describe:平台通知adapter. A notice fills only the fields of its kind (version, withdrawal, shop or
 * product), so the rows list the fields that are set.
 */
class SystemManagerAdapter : BaseQuickAdapter<SystemManagerMessageEntity, BaseViewHolder>(R.layout.adapter_chat_one_system_manager), LoadMoreModule {

    private val imOption by lazy {
        RequestOptions()
                .placeholder(R.mipmap.ic_im_pic_load_new)
                .fallback(R.mipmap.ic_im_pic_load_error_new)
                .error(R.mipmap.ic_im_pic_load_error_new)
    }

    override fun convert(holder: BaseViewHolder, item: SystemManagerMessageEntity) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        // Both branches set visibility, because a recycled holder may still carry the state of the
        // item bound before it.
        if (item.productImg.isNullOrEmpty()) {
            ivIcon.visibility = View.GONE
        } else {
            ivIcon.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                    .load(item.productImg)
                    .transform(CenterCrop(), RoundedCorners(getPx(3)))
                    .apply(imOption)
                    .into(ivIcon)
        }
        holder.getView<TextView>(R.id.tv_title).text = item.msgTitle
        holder.getView<TextView>(R.id.tv_time).text = item.time
        // The first non-empty value of product, shop and user name wins, so a shop notice with no
        // productName shows shopName; if all three are empty the line is blank.
        holder.getView<TextView>(R.id.tv_name).text = listOf(item.productName, item.shopName, item.nickName)
                .firstOrNull { !it.isNullOrEmpty() } ?: ""
        // Pairs with a null or empty value are dropped and the rest are joined by newlines:
        // version 2.1 with versionInfo fixes gives 版本:2.1 then 版本说明:fixes. With nothing set, the
        // block is empty.
        val lines = listOf(
                "版本" to item.version,
                "版本说明" to item.versionInfo,
                "用户" to item.userName,
                "提现金额(元)" to item.withdrawTotalPrice,
                "到账金额(元)" to item.deservedAmount,
                "店铺类目" to item.shopCategory,
                "联系人" to item.conteactName,
                "商品编号" to item.productCode,
                "商品价格(元)" to item.productMarketPrice,
                "原因" to item.reason
        ).filter { !it.second.isNullOrEmpty() }
        holder.getView<TextView>(R.id.tv_desc1).text = lines.joinToString("\n") { "${it.first}:${it.second}" }
    }
}
