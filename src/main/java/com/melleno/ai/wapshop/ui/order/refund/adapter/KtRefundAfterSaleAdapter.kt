package com.melleno.ai.wapshop.ui.order.refund.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.orderdetails.utils.KtOrderStartUtils
import com.melleno.ai.wapshop.ui.order.refund.entity.KtRefundAfterSaleListEntity
import com.melleno.ai.wapshop.ui.order.refund.listener.KtAfterButListener
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

//退款/售后
class KtRefundAfterSaleAdapter(context: Context) : RecyclerArrayAdapter<KtRefundAfterSaleListEntity>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<KtRefundAfterSaleListEntity> {
        return PicPersonViewHolder(parent)
    }


    private lateinit var afterButListener: KtAfterButListener

    inner class PicPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtRefundAfterSaleListEntity>(parent, R.layout.item_refund_after_sale_content) {
        private val mLinItemGoods: LinearLayout = `$`(R.id.mLinItemGoods)
        private val refundShopName: TextView = `$`(R.id.refundShopName)
        private val refundStart: TextView = `$`(R.id.refundStart)
        private val realpayPrice: TextView = `$`(R.id.realpayPrice)
        private val returnsAmount: TextView = `$`(R.id.returnsAmount)
        private val mLinRefundRoot: LinearLayout = `$`(R.id.mLinRefundRoot)
        private val mLinItemGoodsFoot: LinearLayout = `$`(R.id.mLinItemGoodsFoot)

        override fun setData(data: KtRefundAfterSaleListEntity) {
            try {
                refundShopName.text = data.shopName
                realpayPrice.text = KtStringUtils.removeZeroNumber(data.realpayPrice)
                returnsAmount.text = KtStringUtils.removeZeroNumber(data.returnsAmount)
                //售后进度
                refundStart.text = KtOrderStartUtils.getRefundAfterStart(data.afterStatus)

                mLinRefundRoot.setOnClickListener {
                    ShopMallJumpUtils.mJumpRefundDetails(context, data.id)
                }


                mLinItemGoods.removeAllViews()
                val view1 = View.inflate(context, R.layout.item_add_commodity, null)
                val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.setMargins(0, 0, 0, 15)
                view1.layoutParams = lp
                val commodityName = view1.findViewById<TextView>(R.id.commodityName)
                val commodityDesc = view1.findViewById<TextView>(R.id.commodityDesc)
                val commodityPrice = view1.findViewById<TextView>(R.id.commodityPrice)
                val commodityNumber = view1.findViewById<TextView>(R.id.commodityNumber)
                val commodityLogo = view1.findViewById<RoundedImageView>(R.id.commodityLogo)
                mLinItemGoods.addView(view1)

                commodityName.text = data.productName
                commodityDesc.text = data.productModeDesc
                commodityNumber.text = "x" + data.number
                commodityPrice.text = "¥ ${KtStringUtils.removeZeroNumber(data.price)}"
                KtGlideUtils.loadByGlide(context, data.productImg, commodityLogo)


                mLinItemGoodsFoot.removeAllViews()
                when (data.afterStatus) {
                    -2, -1 -> {
                        //查看详情
                        KtOrderStartUtils.addBottomActionGrayView(context, "查看详情", {
                            ShopMallJumpUtils.mJumpRefundDetails(context, data.id)
                        }, mLinItemGoodsFoot)
                    }

                    1, 2 -> {
                        //查看详情
                        KtOrderStartUtils.addBottomActionGrayView(context, "查看详情", {
                            ShopMallJumpUtils.mJumpRefundDetails(context, data.id)
                        }, mLinItemGoodsFoot)

                    }
                    else -> {
                        //删除订单
                        KtOrderStartUtils.addBottomActionGrayView(context, "删除订单", {
                            afterButListener.onButAfterListener(data, dataPosition)
                        }, mLinItemGoodsFoot)

                        //查看详情
                        KtOrderStartUtils.addBottomActionGrayView(context, "查看详情", {
                            ShopMallJumpUtils.mJumpRefundDetails(context, data.id)
                        }, mLinItemGoodsFoot)
                    }
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 事件
     */
    public fun setCommentListener(butListener: KtAfterButListener) {
        afterButListener = butListener
    }
}
