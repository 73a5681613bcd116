package com.melleno.ai.wapshop.ui.order

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.KtOrderConstants
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.event.KtOrderItemClickEvent
import com.melleno.ai.wapshop.ui.order.listener.KtOrderButListener
import com.melleno.ai.wapshop.ui.order.orderdetails.utils.KtOrderStartUtils
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class KtMainOrderAdapter(context: Context) : RecyclerArrayAdapter<KtOrderListEntity>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    // One listener per adapter, so each order tab and the search screen handle their own rows.
    private lateinit var orderButListener: KtOrderButListener

    fun setCommentListener(butListener: KtOrderButListener) {
        orderButListener = butListener
    }

    // View内容填充
    inner class PicPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtOrderListEntity>(parent, R.layout.item_order_start) {
        private val mStvShopName: TextView = `$`(R.id.mStvShopName)
        private val orderStatusTitle: TextView = `$`(R.id.orderStatusTitle)
        private val mLinOrderRoot: LinearLayout = `$`(R.id.mLinOrderRoot)
        private val mLinItemGoods: LinearLayout = `$`(R.id.mLinItemGoods)
        private val productAmountTotal: TextView = `$`(R.id.productAmountTotal)
        private val logisticsFare: TextView = `$`(R.id.logisticsFare)
        private val orderAmountTotal: TextView = `$`(R.id.orderAmountTotal)
        private val mLinItemGoodsFoot: LinearLayout = `$`(R.id.mLinItemGoodsFoot)

        override fun setData(data: KtOrderListEntity) {
            try {
                mStvShopName.text = data.shopName
                orderStatusTitle.text = KtOrderStartUtils.getOrderStartText(data.orderStatus)
                logisticsFare.text = KtStringUtils.removeZeroNumber(data.logisticsFare)
                orderAmountTotal.text = KtStringUtils.removeZeroNumber(data.orderAmountTotal)
                productAmountTotal.text = KtStringUtils.removeZeroNumber(data.productAmountTotal)
                mStvShopName.setOnClickListener {
                    //查看店铺详情
                    ShopMallJumpUtils.mJumpShopDetails(context, data.shopId)
                }
                mLinOrderRoot.setOnClickListener {
                    //查看订单详情
                    ShopMallJumpUtils.mJumpOrderDetails(context, data.orderId)
                }
                //商品列表
                mLinItemGoods.removeAllViews()
                for (i in 0 until data.orderClientDetailRes.size) {
                    val contentView = View.inflate(context, R.layout.item_add_commodity, null)
                    val orderItemGoodsParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    orderItemGoodsParams.setMargins(0, 0, 0, 15)
                    contentView.layoutParams = orderItemGoodsParams
                    mLinItemGoods.addView(contentView)
                    //商品名称
                    val commodityName = contentView.findViewById<TextView>(R.id.commodityName)
                    //商品属性和类目
                    val commodityDesc = contentView.findViewById<TextView>(R.id.commodityDesc)
                    //商品价格
                    val commodityPrice = contentView.findViewById<TextView>(R.id.commodityPrice)
                    //数量
                    val commodityNumber = contentView.findViewById<TextView>(R.id.commodityNumber)
                    //商品logo
                    val commodityLogo = contentView.findViewById<RoundedImageView>(R.id.commodityLogo)
                    commodityName.text = data.orderClientDetailRes.get(i).productName
                    commodityDesc.text = data.orderClientDetailRes.get(i).productModeDesc
                    commodityNumber.text = "x" + data.orderClientDetailRes.get(i).number
                    commodityPrice.text = "¥ " + KtStringUtils.removeZeroNumber(data.orderClientDetailRes.get(i).price)
                    KtGlideUtils.loadByGlide(context, data.orderClientDetailRes.get(i).productImg, commodityLogo)
                }
                //商品列表底部按钮
                mLinItemGoodsFoot.removeAllViews()
                when (data.orderStatus) {
                //已取消：-2||-1，待付款：0，待发货，1，待收货：2，待评价：3
                    -2, -1 -> {
                        KtOrderStartUtils.addBottomActionGrayView(context, "删除订单", View.OnClickListener {
                            //删除订单
                            val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                            mKtOrderItemClickEvent.orderId = data.orderId
                            mKtOrderItemClickEvent.position = this.dataPosition
                            mKtOrderItemClickEvent.orderItemType = KtOrderConstants.DELETE_ORDER
                            orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                        }, mLinItemGoodsFoot)
                        KtOrderStartUtils.addBottomItemActionRedView(context, "加购物车", View.OnClickListener {
                            //重新加入购物车
                            val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                            mKtOrderItemClickEvent.orderId = data.orderId
                            //传skuId
                            mKtOrderItemClickEvent.skuId = data.skuId
                            mKtOrderItemClickEvent.position = this.dataPosition
                            mKtOrderItemClickEvent.orderItemType = KtOrderConstants.ADD_SHOPPING_CART
                            orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                        }, mLinItemGoodsFoot)

                    }
                //待付款
                    0 -> {
                        //取消订单
                        KtOrderStartUtils.addBottomActionGrayView(context, "取消订单", View.OnClickListener {
                            val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                            mKtOrderItemClickEvent.orderId = data.orderId
                            mKtOrderItemClickEvent.position = this.dataPosition
                            mKtOrderItemClickEvent.orderItemType = KtOrderConstants.BUT_CANCEL_ORDER
                            orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                        }, mLinItemGoodsFoot)
                        //付款
                        KtOrderStartUtils.addBottomItemActionRedView(context, "付款", View.OnClickListener {
                            //订单支付
                            val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                            mKtOrderItemClickEvent.orderId = data.orderId
                            mKtOrderItemClickEvent.position = this.dataPosition
                            mKtOrderItemClickEvent.paymentId = data.paymentId
                            mKtOrderItemClickEvent.payChannel = data.payChannel
                            mKtOrderItemClickEvent.createdAt = data.createdAt
                            mKtOrderItemClickEvent.orderAmountTotal = data.orderAmountTotal
                            mKtOrderItemClickEvent.payAmount = data.payAmount
                            mKtOrderItemClickEvent.escrowTradeVoucher = data.escrowTradeVoucher
                            mKtOrderItemClickEvent.orderItemType = KtOrderConstants.ORDER_PAYMENT
                            orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                        }, mLinItemGoodsFoot)
                    }
                //待发货
                    1 -> {
                        //提示发货
                        KtOrderStartUtils.addBottomItemActionRedView(context, "提醒发货", View.OnClickListener {
                            //提醒发货
                            val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                            mKtOrderItemClickEvent.orderId = data.orderId
                            mKtOrderItemClickEvent.position = this.dataPosition
                            mKtOrderItemClickEvent.orderItemType = KtOrderConstants.REMIND_DELIVERY
                            orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                        }, mLinItemGoodsFoot)
                    }
                //待收货
                    2 -> {
                        //查看物流
                        KtOrderStartUtils.addBottomActionGrayView(context, "查看物流", View.OnClickListener {
                            //查看物流
                            val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                            mKtOrderItemClickEvent.orderId = data.orderId
                            mKtOrderItemClickEvent.position = this.dataPosition
                            mKtOrderItemClickEvent.orderItemType = KtOrderConstants.VIEW_LOGISTICS
                            orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                        }, mLinItemGoodsFoot)

                        KtOrderStartUtils.addBottomItemActionRedView(context, "确认收货", View.OnClickListener {
                            //确认收获
                            val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                            mKtOrderItemClickEvent.orderId = data.orderId
                            mKtOrderItemClickEvent.position = this.dataPosition
                            mKtOrderItemClickEvent.orderItemType = KtOrderConstants.CONFIRM_RECEIPT
                            orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                        }, mLinItemGoodsFoot)
                    }
                //待评价
                    3 -> {
                        if (data.appraise == 1) {
                            //为1，表示为评论过  跳转至查看评论
                            KtOrderStartUtils.addBottomActionGrayView(context, "查看物流", View.OnClickListener {
                                //查看物流
                                val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                                mKtOrderItemClickEvent.orderId = data.orderId
                                mKtOrderItemClickEvent.position = this.dataPosition
                                mKtOrderItemClickEvent.orderItemType = KtOrderConstants.VIEW_LOGISTICS
                                orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                            }, mLinItemGoodsFoot)
                            KtOrderStartUtils.addBottomItemActionRedView(context, "查看评价", View.OnClickListener {
                                //查看评论
                                ShopMallJumpUtils.mJumpEvaluateDetails(context, 0, data.orderId, 1)
                            }, mLinItemGoodsFoot)
                        } else {
                            KtOrderStartUtils.addBottomActionGrayView(context, "查看物流", View.OnClickListener {
                                //查看物流
                                val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                                mKtOrderItemClickEvent.orderId = data.orderId
                                mKtOrderItemClickEvent.position = this.dataPosition
                                mKtOrderItemClickEvent.orderItemType = KtOrderConstants.VIEW_LOGISTICS
                                orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                            }, mLinItemGoodsFoot)
                            KtOrderStartUtils.addBottomItemActionRedView(context, "评价", View.OnClickListener {
                                //评价
                                val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                                mKtOrderItemClickEvent.orderId = data.orderId
                                mKtOrderItemClickEvent.position = this.dataPosition
                                mKtOrderItemClickEvent.orderItemType = KtOrderConstants.EVALUATE
                                orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                            }, mLinItemGoodsFoot)
                        }
                    }
                    else -> {
                        KtOrderStartUtils.addBottomActionGrayView(context, "删除订单", View.OnClickListener {
                            //删除订单
                            val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                            mKtOrderItemClickEvent.orderId = data.orderId
                            mKtOrderItemClickEvent.position = this.dataPosition
                            mKtOrderItemClickEvent.orderItemType = KtOrderConstants.DELETE_ORDER
                            orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                        }, mLinItemGoodsFoot)
                        KtOrderStartUtils.addBottomItemActionRedView(context, "加购物车", View.OnClickListener {
                            //重新加入购物车
                            val mKtOrderItemClickEvent = KtOrderItemClickEvent()
                            mKtOrderItemClickEvent.orderId = data.orderId
                            mKtOrderItemClickEvent.position = this.dataPosition
                            mKtOrderItemClickEvent.orderItemType = KtOrderConstants.ADD_SHOPPING_CART
                            orderButListener.onButOrderListener(mKtOrderItemClickEvent)
                        }, mLinItemGoodsFoot)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


    }
}
