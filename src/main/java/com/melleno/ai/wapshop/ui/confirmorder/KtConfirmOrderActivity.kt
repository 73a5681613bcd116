/*
 * Shows an order confirmation screen. It loads the order detail in one of two ways: for a list of
 * cart ids, or for one sku and a quantity. It then shows the address header, the goods grouped per
 * shop and the totals, and creates the order with the chosen payment channel. Intent extras feed
 * KtCartOrderModel requests, and their LiveData results are observed in bindViewModel. The same
 * detail request is sent again when an address event arrives or when a quantity change made from
 * the adapter succeeds. Creating an order sets clickEvent and paymentId and opens the payment app,
 * and onResume then handles what happens next.
 */
package com.melleno.ai.wapshop.ui.confirmorder

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.melleno.ai.newbase.WxHelper
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtPaymentCallbackEntity
import com.melleno.ai.wapcomment.entity.ModifyAddressEntity
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapshop.KtCartOrderButListener
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtAddCartEvent
import com.melleno.ai.wapshop.model.KtCartOrderModel
import com.melleno.ai.wapshop.model.KtCartViewModel
import com.melleno.ai.wapshop.ui.confirmorder.adapter.ConfirmOrderGoodsAdapter
import com.melleno.ai.wapshop.ui.confirmorder.entity.DetailInfoEntity
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtClientOrderEntity
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtConfirmOrderInfoEntity
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtOrderPayInfoEntity
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtPaymentResultsEntity
import com.melleno.ai.wapshop.ui.confirmorder.entity.OrderConfirmDetailRe
import com.melleno.ai.wapshop.ui.confirmorder.entity.OrderCreatedShopDetailReq
import com.melleno.ai.wapshop.ui.confirmorder.entity.OrderCreatedShopReq
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils
import kotlinx.android.synthetic.main.activity_confirm_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * function:确定订单
 */
class KtConfirmOrderActivity : KtBaseActivity() {
    /**
     * cartViewMode changes cart quantities and cartOrderModel loads details, creates orders and
     * queries payment results. Both are created in initViewModel, so nothing may touch them before
     * onCreate reaches that call.
     */
    private lateinit var cartViewMode: KtCartViewModel
    private lateinit var cartOrderModel: KtCartOrderModel
    private lateinit var confirmOrderGoodsAdapter: ConfirmOrderGoodsAdapter

    /** 支付方式 1:微信支付 2:支付宝支付  */
    private var paymentType = 2
    /**
     * These hold only the last result of totalGoods and totalPrice, which recompute them from
     * scratch on each call.
     */
    private var mTotalGoods = 0;
    private var mTotalPrice = 0.0;

    /** 确定订单 */
    private lateinit var confirmOrderInfoEntity: KtConfirmOrderInfoEntity

    /** 收货地址id */
    private var addressId: Int = 0

    //每个店铺对应的商品明细
    private lateinit var createdShopDetailReqList: ArrayList<OrderCreatedShopDetailReq>

    /**
     * getIntentValue must run before initViewModel so the intent's address id goes into the first
     * detail request. initView must run before bindViewModel, because the cartOrderSuccess
     * observer fills confirmOrderGoodsAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_order)
        initImmersionBar()
        getIntentValue()
        setListener()
        initView()
        initViewModel()
        bindViewModel()
        Log.e("paymentResults" ,"老子初始化呢");
    }


    /**
     * EventBus注册地址信息
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun addressIntent(event: ModifyAddressEntity) {
        // The picked address replaces the current id, and the detail is requested again so that
        // the header and totals come from the server for that address. A positive id such as 5 is
        // sent as "5", and 0 or less is sent as an empty string.
        this.addressId = event.id
        // confirmType 1 means checkout from the cart, and "cartOrderList" must then be present or
        // the !! throws a NullPointerException. Any other value, including the default 0 when the
        // extra is absent, means checkout of a single sku.
        if (intent.getIntExtra("confirmType", 0) == 1) {
            // The comma separated cart ids from the intent are split by KtStringUtils.stringToList
            // using "," as the separator.
            val cartsIds = KtStringUtils.stringToList(intent.getStringExtra("cartOrderList")!!, ",")
            cartOrderModel.orderDetailByCart(
                cartsIds, if (addressId > 0) addressId.toString() else "", true
            )
        } else {/** 商详结算 */
            val buyNum = intent.getIntExtra("buyNum", 0)
            val skuId = intent.getIntExtra("skuId", 0)
            cartOrderModel.orderDetailBySku(
                buyNum, skuId, if (addressId > 0) addressId.toString() else "", true
            )
        }
    }

    /**
     * EventBus删除地址信息
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun addressIntent1(event: String) {
        // Only the exact string "delete_address" has an effect, and any other String event is
        // ignored. The handler resets the header to its unselected state but leaves addressId and
        // confirmOrderInfoEntity as they were.
        if (event == "delete_address") {
            tvChangeAddress.text = "选择"
            mStvConfirmName.text = "请选择地址"
            mStvConfirmPhone.text = null
            mStvConfirmAddress.text = null
        }
    }

    private lateinit var requestPayment: String
    /**
     * paymentId keeps the first created order id for the result query. clickEvent becomes true
     * once an order is created and is never reset, so every later onResume repeats the handling.
     */
    private var paymentId: String? = null
    private var clickEvent = false

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun paymentCallback(event: KtPaymentCallbackEntity) {
        requestPayment = event.requestPayment
    }

    override fun onResume() {
        super.onResume()

        // After an order has been created, coming back to this screen does one of two things. With
        // channel 2 it queries the payment result, and the answer arrives in
        // paymentResultsSuccess. With channel 1 it jumps straight to the order list at index 0 and
        // closes. Before any order exists nothing happens.
        if (clickEvent == true && paymentType == 2) {
            Log.e("paymentResults" ,"老子回来了 paymentType=${paymentType}");
                           cartOrderModel.paymentResults(paymentId, false)
                   } else if (clickEvent == true && paymentType == 1) {
                       Log.e("paymentResults" ,"老子回来了 paymentType=${paymentType}");
               ShopMallJumpUtils.mJumpMainOrderIndex(this, 0)
               finish()
           }
    }

    /**
     * The initial address id is 0 when the extra is absent, and 0 is later sent as an empty
     * address string.
     */
    override  fun getIntentValue() {
        this.addressId = intent.getIntExtra("addressId", 0)
    }

    override fun setListener() {
        /** 关闭 */
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // One listener serves all five views passed after it and branches on the clicked view's
        // id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener { view ->
            when {
                // Choosing a channel only sets paymentType and swaps the two selection icons. The
                // value is read when the order is built and again after payment.
                view.id == R.id.mLinWeChat -> {
                    paymentType = 1
                    imgAlipay.setImageResource(R.drawable.shoppingtrolley_icon_nol)
                    imgWeChat.setImageResource(R.drawable.shoppingtrolley_icon_selected)
                }
                view.id == R.id.mLinAlipay -> {
                    paymentType = 2
                    imgWeChat.setImageResource(R.drawable.shoppingtrolley_icon_nol)
                    imgAlipay.setImageResource(R.drawable.shoppingtrolley_icon_selected)
                }
                // Opens the address screen after a login check. addressIntent is the handler that
                // reloads the detail when a ModifyAddressEntity event arrives.
                view.id == R.id.tvChangeAddress || view.id == R.id.mLinConfirmHead -> {
                    if (KtLoginUtils.isLogin() == false) {
                        KtJumpComUriUtils.mJumpUriLogin(this)
                        return@OnClickListener
                    }

                    KtJumpComUriUtils.mJumpUriAddress(this, 1)
                }
                // The checks run in this order: login, a loaded detail with a positive address id,
                // a header that does not show the placeholder name, a positive channel, and then
                // the payment app that matches the channel.
                view.id == R.id.mStvCreatedOrder -> {
                    if (KtLoginUtils.isLogin() == false) {
                        KtJumpComUriUtils.mJumpUriLogin(this)
                        return@OnClickListener
                    }

                    // confirmOrderInfoEntity is assigned only in the cartOrderSuccess observer.
                    // Until the first order detail arrives, no order can be created.
                    if (!::confirmOrderInfoEntity.isInitialized || confirmOrderInfoEntity.addressId <= 0) {
                        BamToast.showText(this, "请选择收货地址~")
                        return@OnClickListener
                    } else if (mStvConfirmName.text == "请选择地址") {
                        BamToast.showText(this, "请选择收货地址~")
                        return@OnClickListener
                    } else if (paymentType <= 0) {
                        BamToast.showText(this, "请选择支付方式~")
                        return@OnClickListener
                    }

                    if (paymentType == 1) {
                        if (!WxHelper.hasWx(this)) {
                            BamToast.showText(this, "你还没有安装微信!")
                            return@OnClickListener
                        }
                    } else if (paymentType == 2) {
                        if (WxHelper.hasAlipay(this) == false) {
                            BamToast.showText(this, "你还没有安装支付宝！")
                            return@OnClickListener
                        }
                    }

                    // createdOrderData reads confirmOrderInfoEntity, which the checks above
                    // guarantee is initialized. The response arrives in createdOrderSuccess.
                    cartOrderModel.clientOrder(createdOrderData(), true)
                }
            }
        }, mLinAlipay, mLinWeChat, tvChangeAddress, mStvCreatedOrder,
            mLinConfirmHead)
    }


    /**
     * Both models are built with this activity. The first detail request picks the cart or sku
     * path from confirmType, the same branching used in addressIntent and in both cart observers.
     */
    override fun initViewModel() {
        cartViewMode = KtCartViewModel(this)
        cartOrderModel = KtCartOrderModel(this)

        if (intent.getIntExtra("confirmType", 0) == 1) {
            val cartsIds = KtStringUtils.stringToList(intent.getStringExtra("cartOrderList")!!, ",")
            cartOrderModel.orderDetailByCart(
                cartsIds, if (addressId > 0) addressId.toString() else "", true
            )
        } else {/** 商详结算 */
            // buyNum and skuId fall back to 0 when the extras are missing.
            val buyNum = intent.getIntExtra("buyNum", 0)
            val skuId = intent.getIntExtra("skuId", 0)
            cartOrderModel.orderDetailBySku(
                buyNum, skuId, if (addressId > 0) addressId.toString() else "", true
            )
        }
    }

    override fun bindViewModel() {
        // Both outcomes of paymentFlag close this screen and jump to the order list at index 0, so
        // the result changes nothing about where the user ends up.
        cartOrderModel.paymentResultsSuccess.observe(this, Observer<KtPaymentResultsEntity> {
            if (it.paymentFlag/** true支付成功 */) {
                onBackPressed()
                ShopMallJumpUtils.mJumpMainOrderIndex(this, 0)
            } else {
                onBackPressed()
                ShopMallJumpUtils.mJumpMainOrderIndex(this, 0)
            }
        })
        /**
         * 加购成功 刷新订单详情*/
        cartViewMode.addCartSuccess.observe(this, Observer {
            // After a plus click adds one unit, the whole detail is requested again so that
            // quantities, prices and totals come from the server.
            if (intent.getIntExtra("confirmType", 0) == 1) {
                val cartsIds = KtStringUtils.stringToList(intent.getStringExtra("cartOrderList")!!, ",")
                cartOrderModel.orderDetailByCart(
                    cartsIds, if (addressId > 0) addressId.toString() else "", true
                )
            } else {/** 商详结算 */
                val buyNum = intent.getIntExtra("buyNum", 0)
                val skuId = intent.getIntExtra("skuId", 0)
                cartOrderModel.orderDetailBySku(
                    buyNum, skuId, if (addressId > 0) addressId.toString() else "", true
                )
            }
        })
        /**
         * 减购成功 刷新订单详情*/
        cartViewMode.deleteCartNumSuccess.observe(this, Observer {
            // Same refresh as for adding, run after a minus click lowers a cart item's quantity.
            if (intent.getIntExtra("confirmType", 0) == 1) {
                val cartsIds = KtStringUtils.stringToList(intent.getStringExtra("cartOrderList")!!, ",")
                cartOrderModel.orderDetailByCart(
                    cartsIds, if (addressId > 0) addressId.toString() else "", true
                )
            } else {/** 商详结算 */
                val buyNum = intent.getIntExtra("buyNum", 0)
                val skuId = intent.getIntExtra("skuId", 0)
                cartOrderModel.orderDetailBySku(
                    buyNum, skuId, if (addressId > 0) addressId.toString() else "", true
                )
            }
        })
        /**
         * 确定订单 成功*/
        cartOrderModel.cartOrderSuccess.observe(this, Observer<KtConfirmOrderInfoEntity> {
            // Each response replaces the entity that createdOrderData reads, so the submitted
            // order matches the last detail shown. With a non-positive address id, the phone and
            // address texts keep whatever they showed before.
            confirmOrderInfoEntity = it
            if (confirmOrderInfoEntity.addressId <= 0) {
                tvChangeAddress.text = "选择"
                mStvConfirmName.text = "请选择地址"
            } else {
                tvChangeAddress.text = "修改"
                mStvConfirmPhone.text = it.tel
                mStvConfirmName.text = it.nickName
                mStvConfirmAddress.text = "${it.provName}${it.cityName}${it.areaName}${it.address}"
            }

            // The list is cleared before it is refilled so it holds only the current response. The
            // totals below are then computed from the refilled adapter.
            confirmOrderGoodsAdapter.clear()
            confirmOrderGoodsAdapter.addAll(it.detailInfos)
            // This counts detail rows, not quantities. For example, one shop with two rows of
            // number 3 and 1 shows 2.
            tvCraCount.text = "共${totalGoods()}件，"
            // This is the sum of each shop's orderAmountTotal, such as 12.5 + 7.5 = 20.0,
            // formatted by removeZeroNumber.
            tvCraCountPic.text = KtStringUtils.removeZeroNumber(totalPrice())
        })
        cartOrderModel.createdOrderSuccess.observe(this, Observer<KtOrderPayInfoEntity> {
            // Only the first order id is kept, converted through toInt into an integer string, and
            // onResume uses it through clickEvent.
            clickEvent = true
            paymentId = it.orderIds[0].toInt().toString()


            // For channel 2 the server's payInfoCode is passed to alipaysIntent. Otherwise
            // WxHelper.pay gets the first order id and the total recomputed from the adapter.
            if (paymentType == 2) {

                Log.e("支付宝",
                    "第一次获取到的支付=${it.payInfoCode}")
                WxHelper.alipaysIntent(this, it.payInfoCode)
            } else {
                WxHelper.pay(this, it.orderIds[0].toInt().toString(),
                    KtStringUtils.removeZeroNumber(totalPrice()))
            }
            // After payment starts, a KtAddCartEvent with default fields is posted on the default
            // EventBus.
            EventBus.getDefault().post(KtAddCartEvent())
        })
    }

    override fun initView() {
        initRecyclerOrder()
    }


    /**
     * 展示商品列表
     */
    private fun initRecyclerOrder() {
        // The adapter's plus and minus callbacks drive cart changes. Plus sends a one item
        // KtAddCartEvent list with number 1 for that row's sku, and minus sends the row's
        // cartItemId. The matching observers then reload the detail.
        confirmOrderGoodsAdapter = ConfirmOrderGoodsAdapter(this)
        recyclerOrderGoods.layoutManager = LinearLayoutManager(this)
        recyclerOrderGoods.adapter = confirmOrderGoodsAdapter
        confirmOrderGoodsAdapter.setCartListener(object : KtCartOrderButListener {
            override fun onButAddCartOrderListener(date: OrderConfirmDetailRe) {
                val listAddCartEvent = ArrayList<KtAddCartEvent>()
                listAddCartEvent.clear()
                val addCartEvent = KtAddCartEvent()
                addCartEvent.number = 1
                addCartEvent.skuId = date.skuId
                listAddCartEvent.add(addCartEvent)
                cartViewMode.addCart(listAddCartEvent, true)
            }

            override fun onButDeleteCartOrderListener(date: OrderConfirmDetailRe) {
                cartViewMode.deleteCartNum(date.cartItemId, true)
            }

        })
    }

    /**
     * 总共购买商品的件数
     */
    private fun totalGoods(): Int {
        // Resetting first keeps repeated calls from adding onto the previous total.
        mTotalGoods = 0
        for (i in 0 until confirmOrderGoodsAdapter.count) {
            mTotalGoods += (confirmOrderGoodsAdapter.getItem(i) as DetailInfoEntity).orderConfirmDetailRes.size
        }
        return mTotalGoods
    }


    /**
     * 总的金额总和
     */
    private fun totalPrice(): Double {
        // Resetting first for the same reason, then adding each shop entry's orderAmountTotal.
        mTotalPrice = 0.0
        for (i in 0 until confirmOrderGoodsAdapter.count) {
            mTotalPrice += confirmOrderGoodsAdapter.getItem(i).orderAmountTotal
        }
        return mTotalPrice
    }
    /**
     * 创建订单参数
     */
    private fun createdOrderData(): KtClientOrderEntity {
        // Builds the create request from the last loaded detail. It holds one OrderCreatedShopReq
        // per shop with its remark, id and name, each listing number, productId and skuId per row.
        // It needs confirmOrderInfoEntity to be initialized.
        val clientOrderEntity = KtClientOrderEntity()
        val createdShopReqList = ArrayList<OrderCreatedShopReq>()
        createdShopReqList.clear()
        // A null or empty cartIds becomes an empty list, so the request never carries null here.
        if (!confirmOrderInfoEntity.cartIds.isNullOrEmpty()) {
            clientOrderEntity.cartIds = confirmOrderInfoEntity.cartIds
        } else {
            clientOrderEntity.cartIds = emptyList()
        }
        // Points are always sent as 0, and payChannel uses the same codes 1 and 2 as paymentType.
        clientOrderEntity.isIntegral = 0/** 积分使用 */
        clientOrderEntity.payChannel = paymentType
        clientOrderEntity.source = "app"
        clientOrderEntity.orderFlag = confirmOrderInfoEntity.orderFlag
        clientOrderEntity.memberAddressId = confirmOrderInfoEntity.addressId
        for (i in 0 until confirmOrderInfoEntity.detailInfos.size) {
            // A new list is made for every shop, because reusing one list would give every shop
            // all rows seen so far. For example, shops with 2 and 1 rows get lists of 2 and 1.
            createdShopDetailReqList = ArrayList()
            val createdShopReqEntity = OrderCreatedShopReq()
            createdShopReqEntity.remark = confirmOrderInfoEntity.detailInfos[i].orderRemark
            createdShopReqEntity.shopId = confirmOrderInfoEntity.detailInfos[i].shopId
            createdShopReqEntity.shopName = confirmOrderInfoEntity.detailInfos[i].shopName
            for (j in 0 until confirmOrderInfoEntity.detailInfos[i].orderConfirmDetailRes.size) {
                val createdShopDetailReqEntity = OrderCreatedShopDetailReq()
                createdShopDetailReqEntity.number =
                    confirmOrderInfoEntity.detailInfos[i].orderConfirmDetailRes[j].number
                createdShopDetailReqEntity.productId =
                    confirmOrderInfoEntity.detailInfos[i].orderConfirmDetailRes[j].productId
                createdShopDetailReqEntity.skuId =
                    confirmOrderInfoEntity.detailInfos[i].orderConfirmDetailRes[j].skuId
                createdShopDetailReqList.add(createdShopDetailReqEntity)
            }
            createdShopReqEntity.orderCreatedShopDetailReqs = createdShopDetailReqList
            createdShopReqList.add(createdShopReqEntity)
        }
        clientOrderEntity.orderCreatedShopReqs = createdShopReqList
        return clientOrderEntity
    }
}
