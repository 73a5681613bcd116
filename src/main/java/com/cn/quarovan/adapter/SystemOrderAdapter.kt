/*
 * Shows one row per order system message: a rounded product image, the title, time and product
 * name, plus two lines of detail picked by msgType. Tapping the row opens the order detail screen
 * with the order id. For msgType 1000, 1100, 1101 and 1102 the second detail line gets set text;
 * types 1100 to 1102 also turn it into a logistics link. Rows are reused, so every bind overwrites
 * each text and listener it touches.
 */
package com.cn.quarovan.adapter

import android.content.Intent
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
import com.cn.quarovan.entity.SystemOrderMessageEntity
import com.daltevo.android.superapp.im.R

/**
 * describe:系统消息工单adapter
 */
class SystemOrderAdapter : BaseQuickAdapter<SystemOrderMessageEntity, BaseViewHolder>(R.layout.adapter_chat_one_system_order), LoadMoreModule {

    /**
     * Built once per adapter on first bind and shared by all rows: the placeholder shows while
     * loading, and the error image shows both on load failure and when productImg is null.
     */
    private val imOption by lazy {
        RequestOptions()
                .placeholder(R.mipmap.ic_im_pic_load_new)
                .fallback(R.mipmap.ic_im_pic_load_error_new)
                .error(R.mipmap.ic_im_pic_load_error_new)
    }

    /**
     * BaseQuickAdapter calls this for each bind, including holders already used by another item,
     * so any view left unset would keep the old item's value.
     */
    override fun convert(holder: BaseViewHolder, item: SystemOrderMessageEntity) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvDesc1 = holder.getView<TextView>(R.id.tv_desc1)
        val tvDesc2 = holder.getView<TextView>(R.id.tv_desc2)
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped bitmap;
        // the radius comes from getPx(3).
        Glide.with(holder.itemView.context)
                .load(item.productImg)
                .transform(CenterCrop(), RoundedCorners(getPx(3)))
                .apply(imOption)
                .into(ivIcon)
        tvTitle.text = item.msgTitle
        tvTime.text = item.time
        tvName.text = item.productName
        //跳到订单详情
        holder.itemView.setOnClickListener {
            // The Intent carries only an action string, so the target is whatever activity
            // declares that action; startActivity throws ActivityNotFoundException if none does.
            val mIntent = Intent("KtOrderDetailsActivity")
            mIntent.putExtra("orderId", item.orderId)
            holder.itemView.context.startActivity(mIntent)
        }
        // Example: msgType 1000 with number 2 and orderAmountTotal 59.9 shows "共2件,合计¥59.9"; 1100,
        // 1101 and 1102 all show the tracking number and a logistics link.
        when (item.msgType) {
            1000 -> {
                tvDesc1.text = "商品ID:${item.productNo}"
                tvDesc2.text = "共${item.number}件,合计¥${item.orderAmountTotal}"
                // Clears any logistics listener left by an earlier bind of this holder to a 110x
                // message.
                tvDesc2.setOnClickListener(null)
            }
            1100 -> {
                tvDesc1.text = "快递单号:${item.expressNo} "
                tvDesc2.text = "物流详情 >>"
                tvDesc2.setOnClickListener {
                    val mIntent = Intent("KtViewLogisticsActivity")
                    mIntent.putExtra("orderId", item.orderId)
                    // A returnsId of 0 is sent for every logistics link opened from here.
                    mIntent.putExtra("returnsId", 0)
                    holder.itemView.context.startActivity(mIntent)
                }
            }
            1101 -> {
                tvDesc1.text = "快递单号:${item.expressNo} "
                tvDesc2.text = "物流详情 >>"
                tvDesc2.setOnClickListener {
                    val mIntent = Intent("KtViewLogisticsActivity")
                    mIntent.putExtra("orderId", item.orderId)
                    mIntent.putExtra("returnsId", 0)
                    holder.itemView.context.startActivity(mIntent)
                }
            }
            1102 -> {
                tvDesc1.text = "快递单号:${item.expressNo} "
                tvDesc2.text = "物流详情 >>"
                tvDesc2.setOnClickListener {
                    val mIntent = Intent("KtViewLogisticsActivity")
                    mIntent.putExtra("orderId", item.orderId)
                    mIntent.putExtra("returnsId", 0)
                    holder.itemView.context.startActivity(mIntent)
                }
            }
            else -> {
                // Any other type clears both lines and the listener, so nothing from a reused
                // holder stays visible.
                tvDesc1.text = null
                tvDesc2.text = null
                tvDesc2.setOnClickListener(null)
            }
        }
    }

}
