/*
 * Shows one order and lets the buyer act on it. The order id comes from the launching intent's
 * "orderId" extra, and KtMainOrderModel loads the details. The orderDetailsSuccess observer then
 * rebuilds the timestamps, goods lines, address, price block, status header and bottom action bar
 * from the returned entity. Most follow-up actions end by calling orderDetails again with
 * isLoadView false, either from a model observer or from an EventBus subscriber, so the page
 * re-renders in place. A main-thread Handler redraws a countdown once a second for status 0 and 2,
 * and revokeReturnsId tells the shared dialog's right button whether to delete the order or revoke
 * an after-sales request.
 */
package com.melleno.ai.wapshop.ui.order.orderdetails

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.cn.quarovan.activity.ChatActivity
import com.cn.quarovan.custom.Order
import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtPopupWindowRight
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.KtTextColorIndex
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtAddCartEvent
import com.melleno.ai.wapshop.model.KtCartOrderModel
import com.melleno.ai.wapshop.ui.order.KtMainOrderModel
import com.melleno.ai.wapshop.ui.order.event.KtCancelItemTypeEvent
import com.melleno.ai.wapshop.ui.order.orderdetails.entity.KtOrderDetailsEntity
import com.melleno.ai.wapshop.ui.order.orderdetails.event.KtPayChannelEvent
import com.melleno.ai.wapshop.ui.order.orderdetails.utils.KtOrderStartUtils
import com.melleno.ai.wapshop.ui.order.refund.model.KtAfterSalesViewModel
import com.melleno.ai.wapshop.ui.order.refund.refund.event.KtApplyRefundEvent
import com.melleno.ai.wapshop.ui.order.submit.event.KtSubmitEvaluationEvent
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

import java.text.SimpleDateFormat

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.activity_order_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * setTime builds a SimpleDateFormat with a fixed pattern and no explicit Locale, and the lint
 * warning about that is suppressed for the whole class.
 */
@SuppressLint("SimpleDateFormat")
class KtOrderDetailsActivity : KtBaseActivity(), KtDialogOnListener {

    /**
     * This is child index 2 of mLinOrderDetailsRootView, so it depends on the layout's child
     * order. The status image, both status titles and the countdown text are looked up inside it,
     * and it is also handed to KtMainOrderModel.
     */
    private lateinit var orderDetailsRootView: View
    private lateinit var orderModel: KtMainOrderModel
    private lateinit var cartOrderModel: KtCartOrderModel
    /**
     * Copied from the latest details in addOrderDetailsFoot before any countdown tick is queued.
     * setTime reads it to choose the deadline: 0 means 30 minutes after createdAt, and any other
     * value means 10 days after deliveryTime.
     */
    private var orderStatus = 0
    /**
     * Written only when 付款 is tapped, then passed on to the payment-switching screen.
     */
    private var payChannel = 0
    /**
     * Taken from the loaded details and used as the order id when opening the cancel-order screen.
     */
    private var orderId = 0
    /**
     * This is the order card sent to ChatActivity under the "order" extra. It stays a blank
     * Order() until fillListOrderGoodsView fills it from the first goods line.
     */
    private var order = Order()
    /**
     * failureTime holds createdAt and receivingTime holds deliveryTime. Both are assigned at the
     * top of the details observer, before addOrderDetailsFoot can queue a tick, so setTime never
     * reads them uninitialised.
     */
    private lateinit var failureTime: String
    private lateinit var receivingTime: String
    /**
     * Stays 0 until details arrive. It is used for the shop-name jump, the IM lookup and the chat
     * intent.
     */
    private var shopId: Int = 0
    /**
     * Replaced with a freshly inflated view on every call to fillHeadOrderStartView.
     */
    private lateinit var inflateAddress: View // 当前订单收货地址的view
    private var escrowTradeNo: String? = null
    /**
     * null while the delete dialog is open; the returnsId to revoke while a 撤销申请 dialog is open.
     */
    private var revokeReturnsId: Int? = null
    /**
     * Built with a null second argument. This screen uses it only to revoke an after-sales request
     * and to observe when that succeeds.
     */
    private lateinit var afterSalesViewModel: KtAfterSalesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        initImmersionBar()
        orderDetailsRootView =
            findViewById<LinearLayout>(R.id.mLinOrderDetailsRootView).getChildAt(2)
        cartOrderModel = KtCartOrderModel(this)
        // Must come after orderDetailsRootView is assigned, because the model is given that view.
        orderModel = KtMainOrderModel(this, orderDetailsRootView)
        afterSalesViewModel = KtAfterSalesViewModel(this, null)
        // Click listeners are set first, then initViewModel sends the first details request, then
        // bindViewModel attaches the observers that render the result.
        setListener()
        initViewModel()
        bindViewModel()
    }

    /**
     * 取消订单
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun itemCancelType(event: KtCancelItemTypeEvent) {
        // Only events with itemType 0 and isDetails set are handled here, so cancel events meant
        // for other screens are ignored. The result comes back through cancelOrderSuccess.
        if (event.itemType == 0 && event.isDetails) {
            orderModel.cancelOrder(event.orderItemType, event.orderId, true)
        }
    }

    /**
     * 申请售后成功，刷新数据
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun refundEvent(event: KtApplyRefundEvent) {
        BamToast.showText(this@KtOrderDetailsActivity, "申请售后成功~")
        // Reloads with the id from the launching intent rather than anything carried by the event,
        // and skips the loading view.
        orderModel.orderDetails(intent.getIntExtra("orderId", 0), isLoadView = false)
    }

    /**
     * 提交评价成功，刷新数据
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun submitEvaluationEvent(event: KtSubmitEvaluationEvent) {
        BamToast.showText(this@KtOrderDetailsActivity, "评价成功~")
        // This handler reloads with the order id carried by the event, unlike the refund handler.
        orderModel.orderDetails(event.orderId, isLoadView = false)
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume, so the buttons of dialogs shown through KtCommentDialogUtils
        // from this screen call back into onLeftDialogListener and onRightDialogListener.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun onDestroy() {
        // Drops every pending tick. The countdown loop reposts itself each second, so without this
        // it would keep touching this screen's views after it is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 支付状态变化，刷新页面
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun itemPayChannel(event: KtPayChannelEvent) {
        // Reloads the order whose id the event carries. The payment-success observer below posts
        // this same event type.
        orderModel.orderDetails(event.orderId, isLoadView = false)
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener {
            // After a fixed 1000 ms delay the reload is requested and the spinner is hidden at
            // once, without waiting for the response.
            refreshLayout.postDelayed({
                orderModel.orderDetails(
                    intent.getIntExtra("orderId", 0),
                    isLoadView = false
                )
                refreshLayout.isRefreshing = false
            }, 1000)
        }
        // A single listener serves all four views listed after it and branches on the clicked
        // view's id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.tvCopy ->{
                    // Copies whatever order number is currently shown in the orderNo text view.
                    KtStringUtils.copyStringUtils(this, orderNo.text.toString())
                }
                R.id.tvOrderShopName ->{
                    ShopMallJumpUtils.mJumpShopDetails(this,shopId)
                }
                R.id.mImgRightMoreOperations -> {
                    KtPopupWindowRight.showAsActivity(this, mImgRightMoreOperations)
                }
                R.id.ll_to_im -> {
                    // The IM details arrive later in the shopImInfoViewModel observer, which opens
                    // the chat screen.
                    orderModel.getImInfoByShopId(shopId)
                }
            }
        }, mImgRightMoreOperations,tvOrderShopName,tvCopy,ll_to_im)
    }

    override fun initViewModel() {
        // 获取订单详情(加载动画只在第一次加载处显示)
        orderModel.orderDetails(intent.getIntExtra("orderId", 0), isLoadView = true)
    }

    override fun bindViewModel() {
        // 主订单model订阅
        orderModel.clientViewModel.observe(this, Observer {
            BamToast.showText(this@KtOrderDetailsActivity, "提醒发货成功~")
        })
        orderModel.shopImInfoViewModel.observe(this,{
            // Any ChatActivity already open is found by its simple class name and finished, so
            // only the new chat is left running. The loop stops at the first match.
            val activityList: List<Activity>? = BaseCommentApplication.newInstance().activityList
            if (activityList != null) {
                for (i in activityList) {
                    if (i.javaClass.simpleName == "ChatActivity") {
                        i.finish()
                        break
                    }
                }
            }
            // This local intent shadows the activity's launch intent inside this block.
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra("title", it.name)
            intent.putExtra("fromAccount", it.accid)
            intent.putExtra("shopId", shopId)
            // Passes the card that fillListOrderGoodsView built from the first goods line.
            intent.putExtra("order", order)
            startActivity(intent)
        })
        // 添加订单至购物车Success
        orderModel.addCartSuccess.observe(this, Observer {
            BamToast.showText(this@KtOrderDetailsActivity, "加入购物车成功~")
            // Posts an empty KtAddCartEvent so that listeners elsewhere can react to the cart
            // change.
            EventBus.getDefault().post(KtAddCartEvent())
        })
        // 删除订单
        orderModel.deleteOrderSuccess.observe(this, Observer {
            // A successful delete leaves the screen instead of reloading it.
            this.onBackPressed()
        })
        // 确认支付Success
        cartOrderModel.paymentResultsSuccess.observe(this, Observer {
            // Nothing happens when paymentFlag is false. On success the launch id is broadcast and
            // the details are reloaded.
            if (it.paymentFlag) {//  支付成功
                EventBus.getDefault().post(KtPayChannelEvent(intent.getIntExtra("orderId", 0)))
                // 获取订单详情(加载动画只在第一次加载处显示)
                orderModel.orderDetails(intent.getIntExtra("orderId", 0), isLoadView = false)
            }
        })
        // 撤销申请 Success
        afterSalesViewModel.afterRevokeApplySuccess.observe(this, Observer {
            // After a revoke succeeds, the details reload so the goods lines and footer show the
            // new after-sales state.
            orderModel.orderDetails(intent.getIntExtra("orderId", 0), isLoadView = false)
        })
        // 确认收货 Success
        orderModel.confirmReceiptSuccess.observe(this, Observer {
            // 获取订单详情(加载动画只在第一次加载处显示)
            orderModel.orderDetails(intent.getIntExtra("orderId", 0), isLoadView = false)
        })
        // 取消订单 Success
        orderModel.cancelOrderSuccess.observe(this, Observer {
            // The success toast is shown before the reload is requested.
            BamToast.showText(this@KtOrderDetailsActivity, "取消订单成功！")
            // 获取订单详情(加载动画只在第一次加载处显示)
            orderModel.orderDetails(intent.getIntExtra("orderId", 0), isLoadView = false)
        })
        // 主订单详情Success
        orderModel.orderDetailsSuccess.observe(this, Observer { it ->
            shopId = it.shopId
            // These fields feed the countdown, the chat card and the jumps. They are stored before
            // addOrderDetailsFoot runs, which needs them.
            orderId = it.orderId
            failureTime = it.createdAt
            receivingTime = it.deliveryTime
            orderNo.text = it.orderNo
            createdAt.text = it.createdAt
            // Shows which time rows are visible. -2 and -1 show only the closing time, 1 shows
            // payment, 2 shows payment and delivery, and 3 shows payment, delivery and settlement.
            // Any other code, 0 included, hides all four rows.
            when (it.orderStatus) {
                -2, -1 -> {
                    mLinPaymentTime.visibility = View.GONE
                    mLinDeliveryTime.visibility = View.GONE
                    mLinTransactionTime.visibility = View.GONE
                    mLinClosingTime.visibility = View.VISIBLE
                    tvClosingTime.text = it.closeTime
                }

                1 -> {
                    mLinPaymentTime.visibility = View.VISIBLE
                    mLinDeliveryTime.visibility = View.GONE
                    mLinTransactionTime.visibility = View.GONE
                    mLinClosingTime.visibility = View.GONE
                    tvPaymentTime.text = it.payTime
                }

                2 -> {
                    mLinPaymentTime.visibility = View.VISIBLE
                    mLinDeliveryTime.visibility = View.VISIBLE
                    mLinTransactionTime.visibility = View.GONE
                    mLinClosingTime.visibility = View.GONE
                    tvDeliveryTime.text = it.deliveryTime
                    tvPaymentTime.text = it.payTime
                }

                3 -> {
                    mLinPaymentTime.visibility = View.VISIBLE
                    mLinDeliveryTime.visibility = View.VISIBLE
                    mLinTransactionTime.visibility = View.VISIBLE
                    mLinClosingTime.visibility = View.GONE
                    tvDeliveryTime.text = it.deliveryTime
                    tvPaymentTime.text = it.payTime
                    tvTransactionTime.text = it.orderSettlementTime
                }

                else -> {
                    mLinClosingTime.visibility = View.GONE
                    mLinPaymentTime.visibility = View.GONE
                    mLinDeliveryTime.visibility = View.GONE
                    mLinTransactionTime.visibility = View.GONE
                }
            }
            // Appends " >" to the shop name to hint that tapping it opens the shop.
            tvOrderShopName.text = it.shopName + " >"
            
            // The points figure is the order total rounded with roundToInt, which rounds halves
            // up. For example, 99.5 becomes 100 and gives "预计获得100积分", with "100" coloured
            // colorRed2. The click listener passed in has an empty body.
            KtTextColorIndex.setTextColorClick(this, "预计获得" + (it.orderAmountTotal).roundToInt() + "积分", (it.orderAmountTotal).roundToInt().toString(), "", R.color.colorRed2, tvIntegral, View.OnClickListener {
            })
            orderStartBg(it)

            // Besides building the buttons, this step stores orderStatus and restarts or stops the
            // countdown.
            addOrderDetailsFoot(it)                                         // 订单商品底部操作栏
            // This step also fills the order card used for chat.
            fillListOrderGoodsView(it)                                                 // 订单商品信息
            // The container is cleared before adding, so repeated reloads show a single address
            // block.
            mLinOrderDetailsAddress.removeAllViews()                                    // 订单收货地址
            mLinOrderDetailsAddress.addView(fillHeadOrderStartView(it))
            // The price block is rebuilt only for these codes. For -1 and codes such as 5, 6 or
            // 100 the method is not called.
            when (it.orderStatus) {
                -2, 0, 1, 2, 3 -> {
                    addOrderTotalPriceView(it)                                                // 价格详情
                }
            }
            // 订单状态
            orderDetailsRootView.findViewById<ImageView>(R.id.imgOrderStartPic)
                .setImageResource(KtOrderStartUtils.setOrderStartDrawable(it.orderStatus))
            // The same status text is written both to this title and to the one inside
            // orderDetailsRootView.
            mStvOrderStartTitle.text = KtOrderStartUtils.getOrderStartText(it.orderStatus)
            orderDetailsRootView.findViewById<SuperTextView>(R.id.tvNewOrderStartTitle).text =
                KtOrderStartUtils.getOrderStartText(it.orderStatus)
        })
    }

    private fun orderStartBg(orderDetails: KtOrderDetailsEntity) {
    }

    /**
     * 支付宝跳转
     */
    private fun alipaysIntent(qrcodeUrl: String) {
        val topic = "alipays://platformapi/startapp?saId=10000007&qrcode="
        val jumpUrl = topic + qrcodeUrl
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val contentUrl = Uri.parse(jumpUrl)
        intent.data = contentUrl
        startActivity(intent)
    }

    /**
     * 根据orderStart设置TextView图片
     */
    @SuppressLint("UseCompatLoadingDrawables")
    private fun setTxtViewDrawable(orderStart: Int, superTextView: SuperTextView) {
        val drawable = resources.getDrawable(KtOrderStartUtils.setOrderStartDrawable(orderStart))
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        superTextView.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * 填充收货地址 View
     */
    private fun fillHeadOrderStartView(
        orderDetails: KtOrderDetailsEntity
    ): View {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,/*寬度*/
            LinearLayout.LayoutParams.WRAP_CONTENT/*高度*/
        )
        layoutParams.setMargins(0, 0, 0, 0)      // (left,top,right,bottom) 上下左右距離
        // Both branches inflate add_order_details_address, so the status does not change the
        // layout used.
        inflateAddress = if (orderDetails.orderStatus != 0) {
            View.inflate(this@KtOrderDetailsActivity, R.layout.add_order_details_address, null)
        } else {
            View.inflate(this@KtOrderDetailsActivity, R.layout.add_order_details_address, null)
        }
        inflateAddress.layoutParams = layoutParams
        val consigneeRealName = inflateAddress.findViewById<TextView>(R.id.consigneeRealName)
        val consigneeTelphone = inflateAddress.findViewById<TextView>(R.id.consigneeTelphone)
        val consigneeAddress = inflateAddress.findViewById<TextView>(R.id.consigneeAddress)

        consigneeRealName.text = orderDetails.consigneeRealname
        consigneeTelphone.text = orderDetails.consigneeTelphone
        // The province/city string and the street address are joined with no separator.
        consigneeAddress.text = orderDetails.consigneeProvCity + orderDetails.consigneeAddress
        return inflateAddress
    }

    /**
     * 填充商品信息
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun fillListOrderGoodsView(orderDetails: KtOrderDetailsEntity) {
        // The container is cleared first, so reloads do not duplicate goods lines. orderGoodsNum
        // then adds up the quantity of every line.
        mLinOrderDetailsGoods.removeAllViews()
        var orderGoodsNum = 0
        for (i in orderDetails.orderClientDetailRes.indices) {
            orderGoodsNum += orderDetails.orderClientDetailRes[i].number
            val view = View.inflate(this, R.layout.item_add_commodity, null)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,/*寬度*/
                LinearLayout.LayoutParams.WRAP_CONTENT/*高度*/
            )
            layoutParams.setMargins(0, 0, 0, 15)      // (left,top,right,bottom) 上下左右距離
            view.layoutParams = layoutParams
            val commodityLogo = view.findViewById<RoundedImageView>(R.id.commodityLogo)
            val commodityName = view.findViewById<TextView>(R.id.commodityName)
            val commodityDesc = view.findViewById<TextView>(R.id.commodityDesc)
            val commodityPrice = view.findViewById<TextView>(R.id.commodityPrice)
            val commodityNumber = view.findViewById<TextView>(R.id.commodityNumber)
            val mLinStartFootView = view.findViewById<LinearLayout>(R.id.mLinStartFootView)
            // Each goods line gets its own button row, cleared before its buttons are added.
            mLinStartFootView.removeAllViews()

            // A line's after-sales state takes priority over the order state. -2 shows an inert
            // 平台介入 label, while -1, 1, 2, 3 and 200 show a label that opens refund details for the
            // line's returnsId. All other values fall through to the buttons chosen by order
            // status.
            when (orderDetails.orderClientDetailRes[i].afterStatus) {
                -2 -> {
                    KtOrderStartUtils.addBottomActionGrayView(this@KtOrderDetailsActivity, "平台介入", onClickListener = View.OnClickListener {
                    }, mLinStartFootView)
                }
                -1 -> {
                    KtOrderStartUtils.addBottomActionGrayView(this@KtOrderDetailsActivity, "售后已取消", onClickListener = View.OnClickListener {
                        ShopMallJumpUtils.mJumpRefundDetails(this@KtOrderDetailsActivity,orderDetails.orderClientDetailRes[i].returnsId)
                    }, mLinStartFootView)
                }
                1, 2 -> {
                    KtOrderStartUtils.addBottomActionGrayView(this@KtOrderDetailsActivity, "售后中", onClickListener = View.OnClickListener {
                        ShopMallJumpUtils.mJumpRefundDetails(this@KtOrderDetailsActivity,orderDetails.orderClientDetailRes[i].returnsId)
                    }, mLinStartFootView)
                }
                3,200 -> {
                    KtOrderStartUtils.addBottomActionGrayView(this@KtOrderDetailsActivity, "售后完成", onClickListener = View.OnClickListener {
                        ShopMallJumpUtils.mJumpRefundDetails(this@KtOrderDetailsActivity,orderDetails.orderClientDetailRes[i].returnsId)
                    }, mLinStartFootView)
                }
                else ->{
                    // The order status decides the buttons. -2 and -1 get add-to-cart, 1 adds a
                    // refund button, and 3 adds an after-sales button. Statuses 0, 2 and any other
                    // code add no buttons to the line.
                    when (orderDetails.orderStatus) {
                        -2, -1 -> {
                            KtOrderStartUtils.addBottomActionGrayView(mActivity = this@KtOrderDetailsActivity, "加购物车", onClickListener = View.OnClickListener {
                                // The request holds one entry for this line's skuId with a
                                // quantity of 1, whatever quantity was bought.
                                val list = arrayListOf<KtAddCartEvent>()
                                list.clear()
                                val event = KtAddCartEvent()
                                event.number = 1
                                event.skuId = orderDetails.orderClientDetailRes[i].skuId
                                list.add(event)
                                orderModel.addCart(list, isLoadView = true)

                            }, mLinStartFootView)
                        }
                        1 -> { // 退款
                            KtOrderStartUtils.addBottomActionGrayView(mActivity = this@KtOrderDetailsActivity, "加购物车", onClickListener = View.OnClickListener {
                                val list = arrayListOf<KtAddCartEvent>()
                                list.clear()
                                val event = KtAddCartEvent()
                                event.number = 1
                                event.skuId = orderDetails.orderClientDetailRes[i].skuId
                                list.add(event)
                                orderModel.addCart(list, isLoadView = true)

                            }, mLinStartFootView)
                            KtOrderStartUtils.addBottomActionGrayView(mActivity = this@KtOrderDetailsActivity, "退款", onClickListener = View.OnClickListener {
                                // Opens the refund screen for this line's orderDetailId with the
                                // fixed arguments 1, 0 and false.
                                ShopMallJumpUtils.mJumpApplyRefund(this@KtOrderDetailsActivity, orderDetails.orderClientDetailRes[i].orderDetailId, 1, 0, false)
                            }, mLinStartFootView)
                        }
                        3 -> { // 申请售后
                            KtOrderStartUtils.addBottomActionGrayView(mActivity = this@KtOrderDetailsActivity, "加购物车", onClickListener = View.OnClickListener {
                                val list = arrayListOf<KtAddCartEvent>()
                                list.clear()
                                val event = KtAddCartEvent()
                                event.number = 1
                                event.skuId = orderDetails.orderClientDetailRes[i].skuId
                                list.add(event)
                                orderModel.addCart(list, isLoadView = true)

                            }, mLinStartFootView)
                            KtOrderStartUtils.addBottomActionGrayView(mActivity = this@KtOrderDetailsActivity, "申请售后", onClickListener = View.OnClickListener {
                               // Opens the after-sales type picker for this goods line.
                               ShopMallJumpUtils.mJumpSelectRefundType(this@KtOrderDetailsActivity, orderDetails.orderClientDetailRes[i].orderDetailId)
                            }, mLinStartFootView)
                        }
                    }
                }
            }
            // The chat card describes only the first goods line, but its price is the whole order
            // total. Its number is temporarily -1 and is overwritten after the loop.
            if (i == 0) {
                order.icon = orderDetails.orderClientDetailRes[i].productImg
                order.name = orderDetails.orderClientDetailRes[i].productName
                order.price = "${orderDetails.orderAmountTotal}"
                order.orderNo = orderDetails.orderNo
                order.orderId = orderDetails.orderId
                order.number = -1
                order.createdAt = orderDetails.createdAt
                order.desc = orderDetails.orderClientDetailRes[i].productModeDesc
            }
            commodityName.text = orderDetails.orderClientDetailRes[i].productName
            commodityNumber.text = "x" + orderDetails.orderClientDetailRes[i].number
            commodityDesc.text = orderDetails.orderClientDetailRes[i].productModeDesc
            // The line shows its real paid price, passed through removeZeroNumber, after a "¥ "
            // prefix.
            commodityPrice.text =
                "¥ " + KtStringUtils.removeZeroNumber(orderDetails.orderClientDetailRes[i].realpayPrice)
            KtGlideUtils.loadByGlide(
                this@KtOrderDetailsActivity,
                orderDetails.orderClientDetailRes[i].productImg,
                commodityLogo
            )
            // rootView is read before the view is attached, so it is the item view itself. Tapping
            // anywhere on the item opens the product page for this productId and the order's
            // shopId.
            view.rootView.setOnClickListener {
                ShopMallJumpUtils.mJumpProductDetails(this@KtOrderDetailsActivity,orderDetails.orderClientDetailRes[i].productId,orderDetails.shopId)
            }
            mLinOrderDetailsGoods.addView(view)
        }
        // This is the summed quantity of all lines. For example, lines of 2 and 3 give 5.
        order.number = orderGoodsNum
    }

    /**
     * 添加订单价格详情view
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun addOrderTotalPriceView(orderDetails: KtOrderDetailsEntity) {
        // Cleared first, so each reload leaves exactly one price block.
        mLinOrderTotalPrice.removeAllViews()
        val inflate = View.inflate(this@KtOrderDetailsActivity, R.layout.add_order_total_price, null)
        val membersParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        membersParams.setMargins(0, 0, 0, 0)
        inflate.layoutParams =
            membersParams     // (left,top,right,bottom) 上下左右距離
        val productAmountTotal = inflate.findViewById<TextView>(R.id.productAmountTotal)
        val logisticsFare = inflate.findViewById<TextView>(R.id.logisticsFare)
        val orderAmountTotal = inflate.findViewById<TextView>(R.id.orderAmountTotal)
        // The product total and freight get a "¥ " prefix, while the order total is shown without
        // one.
        productAmountTotal.text =
            "¥ " + KtStringUtils.removeZeroNumber(orderDetails.productAmountTotal)
        logisticsFare.text =
            "¥ " + KtStringUtils.removeZeroNumber(orderDetails.logisticsFare)
        orderAmountTotal.text =
            KtStringUtils.removeZeroNumber(orderDetails.orderAmountTotal)
        mLinOrderTotalPrice.addView(inflate)

    }

    /**
     * 计时器
     */
    @SuppressLint("StaticFieldLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Each tick redraws the countdown and then posts the next tick 1000 ms later. The loop
            // keeps going even after setTime finds the deadline passed. Only
            // removeCallbacksAndMessages in addOrderDetailsFoot or onDestroy stops it.
            setTime()
            sendMessageDelayed(this.obtainMessage(), 1000)
        }
    }

    private fun setTime() {
        // The pattern must match the server's createdAt and deliveryTime strings. Parsing uses the
        // device's default time zone.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val nowTime = System.currentTimeMillis() // 获取到毫秒数的年月日时分秒值
            // xxxx年xx月xx日 xx时xx分xx秒
            val orderStartTime = if (orderStatus == 0) {
                simpleDateFormat.parse(failureTime)/*待付款订单(下单后30分钟内)*/
            } else {
                simpleDateFormat.parse(receivingTime)/*待收货订单(发货后10天内)*/
            }
            // xxxx毫秒数  long类型(例子比较长，自己分段截一下想要的毫秒数)
            val orderStartTimeN = orderStartTime.time
            // 用总毫秒数(orderStartTime) - 当前年月日时分秒(nowTime)  不走针
            val oldTime = orderStartTimeN - nowTime
            // diff is computed as base time plus window minus now. For example, an order created
            // at 10:00:00 and viewed at 10:12:30 gives -750000 + 1800000 = 1050000 ms. The 10-day
            // window is 864000000 ms, which still fits in an Int before being added to the Long.
            val diff: Long = oldTime + if (orderStatus == 0) {
                30 * 60 * 1000 /*待付款订单(下单后30分钟内)*/
            } else {
                10 * 24 * 60 * 60 * 1000 /*待收货订单(发货后10天内)*/
            }

            // Once the deadline has passed, the last drawn text is left unchanged.
            if (diff <= 0) {
                return// 倒计时已结束
            }

            // Splits diff into days, hours, minutes and seconds by subtracting each larger unit in
            // turn. For example, 1050000 ms gives 0 days, 0 hours, 17 minutes and 30 seconds.
            val days = diff / (1000 * 60 * 60 * 24)
            val hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
            val minutes =
                (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60)
            val seconds =
                (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000
            // Status 0 shows only minutes and seconds, giving "剩余:17分30秒后将自动取消" for the example
            // above. Other statuses show days through seconds.
            orderDetailsRootView.findViewById<SuperTextView>(R.id.mStvOrderStartTime).text =
                if (orderStatus == 0) {
                    "剩余:$minutes" + "分" + "$seconds" + "秒后将自动取消"
                } else {
                    "还剩$days" + "天" + hours + "时" + minutes + "分" + seconds + "秒自动确认"
                }
        } catch (e: Exception) {
            // A time string that fails to parse is only printed, and the next tick tries again one
            // second later.
            e.printStackTrace()
        }
    }

    /**
     * 订单操作底部View
     */
    private fun addOrderDetailsFoot(orderDetails: KtOrderDetailsEntity) {
        // The footer is cleared and any running countdown is stopped before rebuilding. Without
        // this, reloads would stack buttons and start parallel tick loops.
        mLinOrderDetailsFoot.removeAllViews()
        handler.removeCallbacksAndMessages(null)

        orderDetailsRootView.findViewById<SuperTextView>(R.id.mStvOrderStartTime).setTextColor(
            if (orderDetails.orderStatus < 0) ContextCompat.getColor(this, R.color.colorRed2) else ContextCompat.getColor(
                this, R.color.colorRed2
            )
        )
        // Must be assigned before a tick is queued below, because setTime reads it to choose the
        // deadline.
        orderStatus = orderDetails.orderStatus
        when (orderDetails.orderStatus) {
            -2, -1 -> {
                orderDetailsRootView.findViewById<SuperTextView>(R.id.mStvOrderStartTime).visibility = View.GONE
                orderDetailsRootView.findViewById<SuperTextView>(R.id.mStvOrderStartTime).text = "退款已完成"
                KtOrderStartUtils.addBottomActionGrayView(this@KtOrderDetailsActivity, "删除订单", onClickListener = View.OnClickListener {
                    // Null marks the shared dialog as a delete confirmation for
                    // onRightDialogListener.
                    revokeReturnsId = null
                    KtCommentDialogUtils.showCommentDialog(
                        this@KtOrderDetailsActivity,
                        "删除订单",
                        "确定要删除该笔订单吗？删除后不可恢复",
                        "取消",
                        "确定"
                    )
                }, mLinOrderDetailsFoot)
            }
            0 -> {
                // 30分钟超时取消
                handler.sendMessage(handler.obtainMessage())
                KtOrderStartUtils.addBottomActionGrayView(mActivity = this@KtOrderDetailsActivity, "取消订单", onClickListener = View.OnClickListener {
                    // Opens the cancel-order screen with the order id loaded from the details.
                    ShopMallJumpUtils.mJumpCancelOrder(this@KtOrderDetailsActivity,0,orderId,0,true)
                }, mLinOrderDetailsFoot)
                KtOrderStartUtils.addBottomActionRedView(mActivity = this@KtOrderDetailsActivity, "付款", onClickListener = View.OnClickListener {
                    // The order's stored channel and trade number are kept, and the amounts,
                    // creation time, channel and voucher are handed to the payment-switching
                    // screen.
                    payChannel = orderDetails.payChannel
                    escrowTradeNo = orderDetails.escrowTradeNo
                    ShopMallJumpUtils.mJumpSwitchingPayment(this@KtOrderDetailsActivity,orderDetails.orderId, orderDetails.orderAmountTotal, orderDetails.payAmount, orderDetails.createdAt, payChannel, orderDetails.escrowTradeVoucher, "")
                }, mLinOrderDetailsFoot)
            }
            1 -> {
                orderDetailsRootView.findViewById<SuperTextView>(R.id.mStvOrderStartTime).text =
                    "订单已付款,商家准备发货"
                KtOrderStartUtils.addBottomActionRedView(mActivity = this@KtOrderDetailsActivity, "催发货", onClickListener = View.OnClickListener {
                    // A successful reminder is reported through clientViewModel, which shows a
                    // toast.
                    orderModel.client(orderDetails.orderId)
                }, mLinOrderDetailsFoot)
            }
            2 -> {
                // 10天后自动签收
                handler.sendMessage(handler.obtainMessage())
                KtOrderStartUtils.addBottomActionGrayView(mActivity = this@KtOrderDetailsActivity, "查看物流", onClickListener = View.OnClickListener {
                    ShopMallJumpUtils.mJumpViewLogistics(this@KtOrderDetailsActivity,orderDetails.orderId,0)
                }, mLinOrderDetailsFoot)
                KtOrderStartUtils.addBottomActionRedView(mActivity = this@KtOrderDetailsActivity, "确认收货", onClickListener = View.OnClickListener {
                    // Confirms receipt for the launch id. Success comes back through
                    // confirmReceiptSuccess, which reloads the page.
                    orderModel.confirmReceiptOrder(intent.getIntExtra("orderId", 0),true)
                }, mLinOrderDetailsFoot)
            }
            3 -> {
                orderDetailsRootView.findViewById<SuperTextView>(R.id.mStvOrderStartTime).text =
                    "买家已确认收货！"
                KtOrderStartUtils.addBottomActionGrayView(mActivity = this@KtOrderDetailsActivity, "查看物流", onClickListener = View.OnClickListener {
                    ShopMallJumpUtils.mJumpViewLogistics(this@KtOrderDetailsActivity,orderDetails.orderId,0)
                }, mLinOrderDetailsFoot)
                // An isAppraise of 1 offers viewing the existing review. Any other value offers
                // writing one, and that flow reports back through KtSubmitEvaluationEvent.
                if (orderDetails.isAppraise ==1){
                    KtOrderStartUtils.addBottomActionRedView(mActivity = this@KtOrderDetailsActivity, "查看评价", onClickListener = View.OnClickListener {
                        ShopMallJumpUtils.mJumpEvaluateDetails(this@KtOrderDetailsActivity,0,orderDetails.orderId,1)

                    }, mLinOrderDetailsFoot)
                }else{
                    KtOrderStartUtils.addBottomActionRedView(mActivity = this@KtOrderDetailsActivity, "评价", onClickListener = View.OnClickListener {
                        ShopMallJumpUtils.mJumpSubmitEvaluation(this@KtOrderDetailsActivity,orderDetails.orderId)
                    }, mLinOrderDetailsFoot)
                }
            }
            5 -> {   // 平台客服    再次申请
                KtOrderStartUtils.addBottomActionGrayView(mActivity = this@KtOrderDetailsActivity, "平台客服", onClickListener = View.OnClickListener {
                }, mLinOrderDetailsFoot)
                KtOrderStartUtils.addBottomActionRedView(mActivity = this@KtOrderDetailsActivity, "再次申请", onClickListener = View.OnClickListener {
                }, mLinOrderDetailsFoot)
            }
            6 -> {   // 删除订单
                KtOrderStartUtils.addBottomActionRedView(mActivity = this@KtOrderDetailsActivity, "撤销申请", onClickListener = View.OnClickListener {
                    // The id comes from the first goods line with a positive returnsId, for
                    // example 57 from lines holding 0 and 57. With no such line it is 0, which is
                    // still non-null, so the right button revokes with id 0 rather than deleting.
                    revokeReturnsId = orderDetails.orderClientDetailRes.firstOrNull { it.returnsId > 0 }?.returnsId ?: 0
                    KtCommentDialogUtils.showCommentDialog(
                        this@KtOrderDetailsActivity,
                        "删除订单",
                        "确定要撤销申请该笔订单吗？",
                        "取消",
                        "确定"
                    )
                }, mLinOrderDetailsFoot)
            }
            100 -> {   //  撤销申请   修改申请
                KtOrderStartUtils.addBottomActionGrayView(mActivity = this@KtOrderDetailsActivity, "撤销申请", onClickListener = View.OnClickListener {
                    // Same lookup as in status 6. The dialog title here reads 撤销申请.
                    revokeReturnsId = orderDetails.orderClientDetailRes.firstOrNull { it.returnsId > 0 }?.returnsId ?: 0
                    KtCommentDialogUtils.showCommentDialog(
                        this@KtOrderDetailsActivity,
                        "撤销申请",
                        "确定要撤销申请该笔订单吗？",
                        "取消",
                        "确定"
                    )
                }, mLinOrderDetailsFoot)
                KtOrderStartUtils.addBottomActionRedView(mActivity = this@KtOrderDetailsActivity, "修改申请", onClickListener = View.OnClickListener {
                }, mLinOrderDetailsFoot)
            }
        }
    }

    /**
     * Only closes the dialog. revokeReturnsId is left as it is, and the next button tap sets it
     * again.
     */
    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        // Every dialog shown from this screen routes its right button here: the 撤销申请 dialogs
        // revoke the after-sales request (the details then reload), the 删除订单 dialog deletes the
        // order and the deleteOrderSuccess observer leaves the screen.
        dialog.dismiss()
        // The field is copied into a local val so that the null check can smart-cast it to Int.
        val returnsId = revokeReturnsId
        if (returnsId == null) {
            // Deletes the order named by the launch intent's id. The deleteOrderSuccess observer
            // then leaves the screen.
            orderModel.deleteOrder(intent.getIntExtra("orderId", 0),true)
        } else {
            afterSalesViewModel.afterRevokeApply(returnsId, true)
        }
    }

}
