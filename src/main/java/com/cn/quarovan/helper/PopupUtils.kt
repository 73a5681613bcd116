/*
 * Builds and immediately shows full-width popups that preview a shop or an order above an anchor
 * view, with a send button that hands the item back to the caller. Both builders follow the same
 * steps: inflate a binding, load the icon through Glide with shared request options, fill the
 * texts, wire the send and close buttons, measure the content to size the window, then show it.
 * The returned PopupWindow is already showing, so callers can dismiss it themselves.
 */
package com.cn.quarovan.helper

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cn.quarovan.custom.Order
import com.cn.quarovan.custom.Shop
import com.daltevo.android.superapp.im.R
import com.daltevo.android.superapp.im.databinding.DialogOrderBinding
import com.daltevo.android.superapp.im.databinding.DialogShopBinding

object PopupUtils {
    /**
     * Built once on first use and shared by both popups, giving them the same placeholder,
     * fallback and error images.
     */
    private val imOption by lazy {
        RequestOptions()
            .placeholder(R.mipmap.ic_im_pic_load_new)
            .fallback(R.mipmap.ic_im_pic_load_error_new)
            .error(R.mipmap.ic_im_pic_load_error_new)
    }

    /**
     * 弹出商店信息弹窗
     */
    fun createShopPopup(
        context: Context,
        shop: Shop,
        desc: String,
        view: View,
        block: (shop: Shop) -> Unit
    ): PopupWindow {
        val popupWindow = PopupWindow()
        val viewBinding =
            DialogShopBinding.inflate(LayoutInflater.from(context), null, false)
        // CenterCrop runs before RoundedCorners, so the 30-pixel corners are cut into the already
        // cropped image.
        Glide.with(context)
            .load(shop.icon)
            .transform(CenterCrop(), RoundedCorners(30))
            .apply(imOption)
            .into(viewBinding.ivIcon)
        viewBinding.tvName.text = shop.name
        viewBinding.tvDesc.text = desc
        viewBinding.tvPrice.text = "¥${shop.marketPrice}"
        // The popup is dismissed before block runs, so the callback sees it already closed.
        viewBinding.tvSend.setOnClickListener {
            popupWindow.dismiss()
            block.invoke(shop)
        }
        viewBinding.tvX.setOnClickListener { popupWindow.dismiss() }
        // Passing 0 for both specs measures in UNSPECIFIED mode, so measuredHeight is the
        // content's natural height; the window is given no height otherwise.
        viewBinding.root.measure(0, 0)
        val height = viewBinding.root.measuredHeight
        popupWindow.contentView = viewBinding.root
        popupWindow.height = height
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A y offset of -30 pulls the popup 30 pixels up from the anchor's bottom edge, so it
        // overlaps the anchor.
        popupWindow.showAsDropDown(view, 0, -30, Gravity.TOP or Gravity.START)
        return popupWindow
    }

    /**
     * 弹出订单信息弹窗
     */
    fun createOrderPopup(
        context: Context,
        order: Order,
        desc: String,
        view: View,
        block: (order: Order) -> Unit
    ): PopupWindow {
        val popupWindow = PopupWindow()
        val viewBinding = DialogOrderBinding.inflate(LayoutInflater.from(context), null, false)
        Glide.with(context)
            .load(order.icon)
            .transform(CenterCrop(), RoundedCorners(30))
            .apply(imOption)
            .into(viewBinding.ivIcon)
        viewBinding.tvName.text = order.name
        viewBinding.tvDesc.text = desc
        viewBinding.tvPrice.text = "合计¥${order.price}"
        // For an order with number 3 this reads "共3件，", shown ahead of the total price.
        viewBinding.tvCount.text = "共${order.number}件，"
        viewBinding.tvSend.setOnClickListener {
            popupWindow.dismiss()
            block.invoke(order)
        }
        viewBinding.tvX.setOnClickListener { popupWindow.dismiss() }
        viewBinding.root.measure(0, 0)
        val height = viewBinding.root.measuredHeight
        popupWindow.contentView = viewBinding.root
        popupWindow.height = height
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.showAsDropDown(view, 0, -30, Gravity.TOP or Gravity.START)
        return popupWindow
    }
}
