/*
 * Binds after-sales notice rows for a BaseQuickAdapter list with load-more support: a product
 * image, title, time, product name and a count-and-refund line per item. Tapping a row starts the
 * refund detail screen with the item's Id.
 */
package com.cn.quarovan.adapter

import android.content.Intent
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
import com.cn.quarovan.entity.SystemAfterMessageEntity
import com.daltevo.android.superapp.im.R

/**
 * describe:售后通知adapter
 */
class SystemAfterAdapter : BaseQuickAdapter<SystemAfterMessageEntity, BaseViewHolder>(R.layout.adapter_chat_one_system_after), LoadMoreModule {

    /**
     * Shared by every row: a placeholder while loading, and an error image on failure or a null
     * URL.
     */
    private val imOption by lazy {
        RequestOptions()
                .placeholder(R.mipmap.ic_im_pic_load_new)
                .fallback(R.mipmap.ic_im_pic_load_error_new)
                .error(R.mipmap.ic_im_pic_load_error_new)
    }

    override fun convert(holder: BaseViewHolder, item: SystemAfterMessageEntity) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        // The image is center-cropped first and its corners are then rounded by getPx(3), so the
        // rounding applies to the cropped shape.
        Glide.with(holder.itemView.context)
                .load(item.productImg)
                .transform(CenterCrop(), RoundedCorners(getPx(3)))
                .apply(imOption)
                .into(ivIcon)
        holder.getView<TextView>(R.id.tv_title).text = item.msgTitle
        holder.getView<TextView>(R.id.tv_time).text = item.time
        holder.getView<TextView>(R.id.tv_name).text = item.productName
        // For number 2 and returnsAmount 19.9 this reads 共2件,退款金额¥19.9; a null value prints as
        // null.
        holder.getView<TextView>(R.id.tv_desc1).text = "共${item.number}件,退款金额¥${item.returnsAmount}"
        //跳到售后详情
        holder.itemView.setOnClickListener {
            // The intent carries only an action string, so the system resolves it to whichever
            // activity declares that action.
            val mIntent = Intent("KtRefundDetailsActivity")
            mIntent.putExtra("refundId", item.Id)
            holder.itemView.context.startActivity(mIntent)
        }
    }
}
