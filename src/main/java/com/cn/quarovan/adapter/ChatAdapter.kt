/*
 * Fills RecyclerView rows for a list of chat messages, picking a view binding for each message
 * view type and filling it from the matching message entity. A full bind goes through the
 * two-argument convert, which dispatches on the binding class and the entity class together. A
 * partial bind whose first payload is "status" goes through the payload convert, which only
 * refreshes the status text, the progress bar and the error icon of the Mine rows. Every row with
 * a time label compares its message with the one before it in currentList. Status labels on sent
 * rows call back through onResendClickListener, which the caller sets with setResendListener.
 */
package com.cn.quarovan.adapter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cn.quarovan.entity.ImageMessageEntity
import com.cn.quarovan.entity.MessageEntity
import com.cn.quarovan.entity.OrderMessageEntity
import com.cn.quarovan.entity.PaymentMessageEntity
import com.cn.quarovan.entity.ShopMessageEntity
import com.cn.quarovan.entity.TextMessageEntity
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.daltevo.android.superapp.im.R
import com.daltevo.android.superapp.im.databinding.AdapterChatMineImageBinding
import com.daltevo.android.superapp.im.databinding.AdapterChatMineOrderBinding
import com.daltevo.android.superapp.im.databinding.AdapterChatMineShopBinding
import com.daltevo.android.superapp.im.databinding.AdapterChatMineTextBinding
import com.daltevo.android.superapp.im.databinding.AdapterChatOneImageBinding
import com.daltevo.android.superapp.im.databinding.AdapterChatOnePaymentBinding
import com.daltevo.android.superapp.im.databinding.AdapterChatOneTextBinding
import com.melleno.ai.wapcomment.widget.bigpicture.KtImagePreview
import java.io.Serializable
import quavebex.adapter.ViewHolder
import quavebex.adapter.ViewMultipleAdapter

class ChatAdapter : ViewMultipleAdapter<MessageEntity, ViewHolder<*>>() {

    /**
     * Held as a lambda with MessageEntity as its receiver, so the block can use the message's
     * members directly; it stays null until setOnItemClickListener is called.
     */
    private var onItemClickListener: (MessageEntity.() -> Unit)? = null

    fun setOnItemClickListener(block: MessageEntity.() -> Unit) {
        onItemClickListener = block
    }

    /**
     * Built on first use and shared by every icon and picture load below: Glide shows the
     * placeholder while loading, the fallback when the loaded model is null, and the error image
     * when the load fails.
     */
    private val imOption by lazy {
        RequestOptions()
            .placeholder(R.mipmap.ic_im_pic_load_new)
            .fallback(R.mipmap.ic_im_pic_load_error_new)
            .error(R.mipmap.ic_im_pic_load_error_new)
    }

    /**
     * Read only inside resend when a status label is tapped; while it is null those taps do
     * nothing.
     */
    private var onResendClickListener: (MessageEntity.() -> Unit)? = null

    fun setResendListener(block: MessageEntity.() -> Unit) {
        onResendClickListener = block
    }

    /**
     * Each view type number selects the binding class inflated for it. Two numbers can share one
     * binding, as TYPE_ONE_TEXT and TYPE_ONE_ELSE do, and TYPE_MINE_TEXT and
     * TYPE_MINE_ELSE do. A binding chosen here must also appear in a
     * convert branch, or its rows show nothing.
     */
    init {
        itemTypeMap[MessageEntity.TYPE_ONE_TEXT] = AdapterChatOneTextBinding::class.java
        itemTypeMap[MessageEntity.TYPE_ONE_ELSE] = AdapterChatOneTextBinding::class.java
        itemTypeMap[MessageEntity.TYPE_ONE_IMAGE] = AdapterChatOneImageBinding::class.java
        itemTypeMap[MessageEntity.TYPE_ONE_PAYMENT] =
            AdapterChatOnePaymentBinding::class.java
        itemTypeMap[MessageEntity.TYPE_MINE_TEXT] = AdapterChatMineTextBinding::class.java
        itemTypeMap[MessageEntity.TYPE_MINE_IMAGE] = AdapterChatMineImageBinding::class.java
        itemTypeMap[MessageEntity.TYPE_MINE_SHOP] =
            AdapterChatMineShopBinding::class.java
        itemTypeMap[MessageEntity.TYPE_MINE_ORDER] = AdapterChatMineOrderBinding::class.java
        itemTypeMap[MessageEntity.TYPE_MINE_ELSE] = AdapterChatMineTextBinding::class.java
    }

    // Shows the time only when more than a minute has passed since the previous message
    private fun showTime(textView: TextView, position: Int) {
        // Reads both messages from currentList by adapter position, so the time label depends on
        // the neighbour above as well as on this row's own item.
        val entity = currentList[position]
        val entity2 = if (position > 0) {
            currentList[position - 1]
        } else {
            null
        }
        // longTime is compared in milliseconds: with the previous message at 1,000,000 and this
        // one at 1,060,000 the gap is exactly 60000, which is not greater, so the label is hidden;
        // at 1,060,001 it shows. The first row has no previous message and always shows its time.
        if (entity2 == null || entity.longTime - entity2.longTime > 60000) {
            textView.visibility = View.VISIBLE
            textView.text = entity.time
        } else {
            textView.visibility = View.GONE
        }
    }

    override fun convert(holder: ViewHolder<*>, item: MessageEntity, payloads: List<Any>) {
        // Only the payload "status" is handled; this path rebinds no images, text content or click
        // listeners, and any other first payload leaves the row unchanged.
        if (payloads[0] == "status") {
            when (val bind = holder.viewBinding) {
                is AdapterChatMineTextBinding -> {
                    bind.tvStatus.text = item.status
                    when (item.message.status) {
                        MsgStatusEnum.sending -> {
                            bind.pbLoad.visibility = View.VISIBLE
                            bind.ivError.visibility = View.GONE
                        }
                        MsgStatusEnum.fail -> {
                            bind.pbLoad.visibility = View.GONE
                            bind.ivError.visibility = View.VISIBLE
                        }
                        else -> {
                            bind.pbLoad.visibility = View.GONE
                            // INVISIBLE keeps the error icon's layout space while GONE would
                            // remove it, so a sent message keeps the same width as one that is
                            // still sending or has failed.
                            bind.ivError.visibility = View.INVISIBLE
                        }
                    }
                }
                is AdapterChatMineImageBinding -> {
                    bind.tvStatus.text = item.status
                    when (item.message.status) {
                        MsgStatusEnum.sending -> {
                            bind.pbLoad.visibility = View.VISIBLE
                            bind.ivError.visibility = View.GONE
                        }
                        MsgStatusEnum.fail -> {
                            bind.pbLoad.visibility = View.GONE
                            bind.ivError.visibility = View.VISIBLE
                        }
                        else -> {
                            bind.pbLoad.visibility = View.GONE
                            bind.ivError.visibility = View.INVISIBLE
                        }
                    }
                }
                is AdapterChatMineShopBinding -> {
                    bind.tvStatus.text = item.status
                    when (item.message.status) {
                        MsgStatusEnum.sending -> {
                            bind.pbLoad.visibility = View.VISIBLE
                            bind.ivError.visibility = View.GONE
                        }
                        MsgStatusEnum.fail -> {
                            bind.pbLoad.visibility = View.GONE
                            bind.ivError.visibility = View.VISIBLE
                        }
                        else -> {
                            bind.pbLoad.visibility = View.GONE
                            bind.ivError.visibility = View.INVISIBLE
                        }
                    }
                }
                is AdapterChatMineOrderBinding -> {
                    bind.tvStatus.text = item.status
                    when (item.message.status) {
                        MsgStatusEnum.sending -> {
                            bind.pbLoad.visibility = View.VISIBLE
                            bind.ivError.visibility = View.GONE
                        }
                        MsgStatusEnum.fail -> {
                            bind.pbLoad.visibility = View.GONE
                            bind.ivError.visibility = View.VISIBLE
                        }
                        else -> {
                            bind.pbLoad.visibility = View.GONE
                            bind.ivError.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Each branch needs both the binding class and the entity class to match; a view type whose
     * binding is paired with a different entity class falls through every branch, and the recycled
     * row keeps whatever an earlier bind left on it.
     */
    override fun convert(holder: ViewHolder<*>, item: MessageEntity) {
        val bind = holder.viewBinding
        when {
            bind is AdapterChatOneTextBinding && item is TextMessageEntity -> {
                Glide.with(holder.itemView.context).load(item.icon)
                    .transform(CircleCrop())
                    .apply(imOption)
                    .into(bind.ivIcon)
                // Listeners are set again on every bind because rows are recycled;
                // setOnClickListener replaces the one left by the previous message shown in this
                // row.
                bind.ivIcon.setOnClickListener {
                    item.extension?.let {
                        val intent = Intent("KtShopMessageActivity")
                        // The extension text becomes the shop id: "12" gives 12, while "abc" or an
                        // out-of-range number gives 0. A null extension starts no activity.
                        intent.putExtra("shopId", it.toIntOrNull() ?: 0)
                        holder.itemView.context.startActivity(intent)
                    }
                }
                bind.tvContent.text = item.content
                // layoutPosition is the row's current place in the laid-out list, which showTime
                // then uses to index currentList and the item before it.
                showTime(bind.tvTime, holder.layoutPosition)
            }
            bind is AdapterChatMineTextBinding && item is TextMessageEntity -> {
                Glide.with(holder.itemView.context).load(item.icon)
                    .transform(CircleCrop())
                    .apply(imOption)
                    .into(bind.ivIcon)
                bind.tvContent.text = item.content
                bind.tvStatus.text = item.status
                showTime(bind.tvTime, holder.layoutPosition)
                // Binds the tap on the status label after its text is set; the tap only acts if
                // the message has failed by the time the user taps.
                resend(bind.tvStatus, holder.layoutPosition)
                when (item.message.status) {
                    MsgStatusEnum.sending -> {
                        bind.pbLoad.visibility = View.VISIBLE
                        bind.ivError.visibility = View.GONE
                    }
                    MsgStatusEnum.fail -> {
                        bind.pbLoad.visibility = View.GONE
                        bind.ivError.visibility = View.VISIBLE
                    }
                    else -> {
                        bind.pbLoad.visibility = View.GONE
                        bind.ivError.visibility = View.INVISIBLE
                    }
                }
            }
            bind is AdapterChatMineImageBinding && item is ImageMessageEntity -> {
                Glide.with(holder.itemView.context).load(item.icon)
                    .transform(CircleCrop())
                    .apply(imOption)
                    .into(bind.ivIcon)
                // CenterCrop runs before RoundedCorners, so the picture is first cropped to the
                // view's shape and then its corners are rounded with a 30-pixel radius.
                Glide.with(holder.itemView.context).load(item.showImagePath)
                    .transform(CenterCrop(), RoundedCorners(30))
                    .apply(imOption)
                    .into(bind.tvContent)
                // Tapping the thumbnail opens the larger image path in the preview; dragging down
                // closes it while dragging up does not.
                bind.tvContent.setOnClickListener {
                    KtImagePreview.getInstance()
                        .setContext(holder.itemView.context)
                        ?.setImage(item.bitShowImagePath ?: "")
                        ?.setEnableDragClose(true)
                        ?.setEnableUpDragClose(false)
                        ?.start()
                }
                bind.tvStatus.text = item.status
                showTime(bind.tvTime, holder.layoutPosition)
                resend(bind.tvStatus, holder.layoutPosition)
                when (item.message.status) {
                    MsgStatusEnum.sending -> {
                        bind.pbLoad.visibility = View.VISIBLE
                        bind.ivError.visibility = View.GONE
                    }
                    MsgStatusEnum.fail -> {
                        bind.pbLoad.visibility = View.GONE
                        bind.ivError.visibility = View.VISIBLE
                    }
                    else -> {
                        bind.pbLoad.visibility = View.GONE
                        bind.ivError.visibility = View.INVISIBLE
                    }
                }
            }
            // Unlike the Mine image branch, this one sets no status, progress or resend handling,
            // because its binding is only refreshed here and not in the payload convert.
            bind is AdapterChatOneImageBinding && item is ImageMessageEntity -> {
                Glide.with(holder.itemView.context).load(item.icon)
                    .transform(CircleCrop())
                    .apply(imOption)
                    .into(bind.ivIcon)
                bind.ivIcon.setOnClickListener {
                    item.extension?.let {
                        val intent = Intent("KtShopMessageActivity")
                        intent.putExtra("shopId", it.toIntOrNull() ?: 0)
                        holder.itemView.context.startActivity(intent)
                    }
                }
                Glide.with(holder.itemView.context).load(item.showImagePath)
                    .transform(CenterCrop(), RoundedCorners(30))
                    .apply(imOption)
                    .into(bind.tvContent)
                bind.tvContent.setOnClickListener {
                    KtImagePreview.getInstance()
                        .setContext(holder.itemView.context)
                        ?.setImage(item.bitShowImagePath ?: "")
                        ?.setEnableDragClose(true)
                        ?.setEnableUpDragClose(false)
                        ?.start()
                }
                showTime(bind.tvTime, holder.layoutPosition)
            }
            bind is AdapterChatMineShopBinding && item is ShopMessageEntity -> {
                Glide.with(holder.itemView.context).load(item.icon)
                    .transform(CircleCrop())
                    .apply(imOption)
                    .into(bind.ivIcon)
                Glide.with(holder.itemView.context).load(item.shopIcon)
                    .transform(CenterCrop())
                    .apply(imOption)
                    .into(bind.ivShopIcon)
                bind.tvShopName.text = item.shopName
                // Price and sales arrive as raw values and are shown after a currency sign and a
                // sales label; no formatting or rounding is applied here.
                bind.tvShopPrice.text = "¥" + item.shopPrice
                bind.tvShopSales.text = "销量:" + item.shopSales
                bind.tvStatus.text = item.status
                showTime(bind.tvTime, holder.layoutPosition)
                // Tapping the product card starts the activity registered for the action
                // "KtProductDetailsActivity", passing productId as a Serializable extra.
                bind.clShop.setOnClickListener {
                    val intent = Intent("KtProductDetailsActivity")
                    intent.putExtra("productId", item.productId as Serializable)
                    holder.itemView.context.startActivity(intent)
                }
                resend(bind.tvStatus, holder.layoutPosition)
                when (item.message.status) {
                    MsgStatusEnum.sending -> {
                        bind.pbLoad.visibility = View.VISIBLE
                        bind.ivError.visibility = View.GONE
                    }
                    MsgStatusEnum.fail -> {
                        bind.pbLoad.visibility = View.GONE
                        bind.ivError.visibility = View.VISIBLE
                    }
                    else -> {
                        bind.pbLoad.visibility = View.GONE
                        bind.ivError.visibility = View.INVISIBLE
                    }
                }
            }
            bind is AdapterChatMineOrderBinding && item is OrderMessageEntity -> {
                Glide.with(holder.itemView.context).load(item.icon)
                    .transform(CircleCrop())
                    .apply(imOption)
                    .into(bind.ivIcon)
                Glide.with(holder.itemView.context).load(item.orderIcon)
                    .transform(CenterCrop(), RoundedCorners(30))
                    .apply(imOption)
                    .into(bind.ivShopIcon)
                bind.tvShopName.text = item.orderName
                // Builds one line from count and price: with orderCount 3 and orderPrice 59.7 it
                // reads the item-count label with 3, then the total label with ¥59.7.
                bind.tvShopDesc.text = "共${item.orderCount}件,合计¥${item.orderPrice}"
                bind.tvOrderId.text = "订单编号:${item.orderNo}"
                bind.tvOrderTime.text = "创建时间:${item.createdAt}"
                bind.tvStatus.text = item.status
                showTime(bind.tvTime, holder.layoutPosition)
                bind.tvShowOrder.setOnClickListener {
                    val mIntent = Intent("KtOrderDetailsActivity")
                    mIntent.putExtra("orderId", item.orderId as Serializable)
                    holder.itemView.context.startActivity(mIntent)
                }
                resend(bind.tvStatus, holder.layoutPosition)
                when (item.message.status) {
                    MsgStatusEnum.sending -> {
                        bind.pbLoad.visibility = View.VISIBLE
                        bind.ivError.visibility = View.GONE
                    }
                    MsgStatusEnum.fail -> {
                        bind.pbLoad.visibility = View.GONE
                        bind.ivError.visibility = View.VISIBLE
                    }
                    else -> {
                        bind.pbLoad.visibility = View.GONE
                        bind.ivError.visibility = View.INVISIBLE
                    }
                }
            }
            // Payment rows show no send status and take no resend taps; their pay button opens
            // order details for item.orderId.
            bind is AdapterChatOnePaymentBinding && item is PaymentMessageEntity -> {
                Glide.with(holder.itemView.context).load(item.icon)
                    .transform(CircleCrop())
                    .apply(imOption)
                    .into(bind.ivIcon)
                bind.ivIcon.setOnClickListener {
                    item.extension?.let {
                        val intent = Intent("KtShopMessageActivity")
                        intent.putExtra("shopId", it.toIntOrNull() ?: 0)
                        holder.itemView.context.startActivity(intent)
                    }
                }
                Glide.with(holder.itemView.context).load(item.orderIcon)
                    .transform(CenterCrop(), RoundedCorners(30))
                    .apply(imOption)
                    .into(bind.ivShopIcon)
                bind.tvShopName.text = item.orderName
                bind.tvShopDesc.text = "共${item.orderCount}件,合计¥${item.orderPrice}"
                showTime(bind.tvTime, holder.layoutPosition)
                bind.tvPay.setOnClickListener {
                    val mIntent = Intent("KtOrderDetailsActivity")
                    mIntent.putExtra("orderId", item.orderId as Serializable)
                    holder.itemView.context.startActivity(mIntent)
                }
            }
        }
    }

    // Tapping the status of a failed message asks the listener to send it again
    private fun resend(view: View, position: Int) {
        // Each bind replaces the listener, so the tap always belongs to the row's latest binding.
        view.setOnClickListener {
            // The row's position is looked up again when the tap happens, so entries inserted or
            // removed since binding do not change which message is read.
            val messageEntity =
                currentList.getOrNull(currentPosition(view)) ?: return@setOnClickListener
            // Taps on messages in any other status, including one still sending, are ignored.
            if (messageEntity.message.status == MsgStatusEnum.fail) {
                onResendClickListener?.invoke(messageEntity)
            }
        }
    }

    /**
     * Finds the adapter position of the row that contains view by climbing the view tree from the
     * tapped view itself.
     */
    private fun currentPosition(view: View): Int {
        var child: View = view
        var parent = view.parent
        // The loop stops at the first RecyclerView ancestor, leaving child as that list's direct
        // child (the row's root view), or at a parent that is not a View when the view is not
        // attached inside a RecyclerView.
        while (parent is View && parent !is RecyclerView) {
            child = parent
            parent = child.parent
        }
        // When no RecyclerView is found or the row has no adapter position this returns
        // NO_POSITION (-1), and getOrNull in resend then yields null so the tap is dropped.
        return (parent as? RecyclerView)?.getChildAdapterPosition(child) ?: RecyclerView.NO_POSITION
    }
}
