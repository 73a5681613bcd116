/*
 * Shows the user's orders that match the keyword typed into the search box, as a paged list, and
 * lets the user act on each order. Searching, pull-to-refresh, resuming the screen and a
 * successful cancel or delete all reset pageNum to 1 and call getTypeOrderList. The load-more
 * footer raises pageNum, and the list observer replaces the rows on page 1 and appends them on
 * later pages. Row buttons first store orderId and position, and later callbacks (delete confirm,
 * receipt confirm, payment result) read those fields, so they act on the most recently clicked
 * row. EventBus handlers update single rows in place by orderId.
 */
package com.melleno.ai.wapshop.ui.order

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.KtOrderConstants
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtAddCartEvent
import com.melleno.ai.wapshop.model.KtCartOrderModel
import com.melleno.ai.wapshop.ui.order.event.KtCancelItemTypeEvent
import com.melleno.ai.wapshop.ui.order.event.KtOrderItemClickEvent
import com.melleno.ai.wapshop.ui.order.listener.KtOrderButListener
import com.melleno.ai.wapshop.ui.order.orderdetails.event.KtPayChannelEvent
import com.melleno.ai.wapshop.ui.order.submit.event.KtSubmitEvaluationEvent
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils
import kotlinx.android.synthetic.main.activity_search_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements KtDialogOnListener so the delete confirmation dialog's two buttons call back into
 * this activity once onResume has registered it.
 */
class KtSearchOrderActivity : KtBaseActivity(),KtDialogOnListener {

    private lateinit var mainOrderAdapter: KtMainOrderAdapter
    private lateinit var mainOrderModel: KtMainOrderModel
    /**
     * Set by the latest row button or by a list cancel event; read by onRightDialogListener for
     * deletion and by the payment-result observer.
     */
    private var orderId:Int = 0
    /**
     * Adapter index of the clicked row. The receipt observer indexes the adapter with it directly,
     * so it points at whichever row sits at that index when the result arrives.
     */
    private var position:Int = 0
    /**
     * Set only by the payment button; onResume checks it together with payChannel to decide
     * between a payment-result query and a list reload.
     */
    private var isPositionClick = false
    /**
     * 1-based page counter shared by search, refresh, load-more and the list observers; the
     * success observer reads it to decide between replacing and appending.
     */
    var pageNum =  1
    private lateinit var cartOrderModel: KtCartOrderModel
    /**
     * Reused buffer for add-to-cart requests; it is cleared before each fill.
     */
    private val listCartEvent =  ArrayList<KtAddCartEvent>()
    private var paymentId : String? = null
    private var payChannel : Int = 0

    /**
     * setListener runs before initViewModel without a problem, because its lambdas only read
     * mainOrderModel when they fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_order)
        initImmersionBar()
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // After a payment button click with channel 2, the screen asks for the payment result
        // instead of reloading, and the flag is cleared so the next resume reloads. The channel 1
        // branch and the default branch both reload page 1 with the current keyword, and
        // isPositionClick is reset only in the channel 2 branch.
        if (isPositionClick && payChannel == 2){
            isPositionClick = false
            cartOrderModel.paymentResults(paymentId,false)
        }else if (isPositionClick && payChannel == 1){
            pageNum = 1
            mainOrderModel.getTypeOrderList(pageNum,  SPConstants.PAGE_SIZE,
                edtKekWord.text.toString().trim(), "")
        }else{
            pageNum = 1
            mainOrderModel.getTypeOrderList(pageNum,  SPConstants.PAGE_SIZE,
                edtKekWord.text.toString().trim(), "")
        }
        // Registered on every resume so the delete dialog's left and right buttons reach
        // onLeftDialogListener and onRightDialogListener here.
        KtCommentDialogUtils.setCommentListener(this)
    }

    /**
     * Marks only the first row whose orderId matches as appraised (appraise = 1) and redraws just
     * that row.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun updateComments(event: KtSubmitEvaluationEvent){
        for (i in 0 until mainOrderAdapter.count){
            if (mainOrderAdapter.getItem(i).orderId == event.orderId){
                mainOrderAdapter.getItem(i).appraise = 1
                mainOrderAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun itemCancelType(event: KtCancelItemTypeEvent){
        // Only list-originated cancels are handled (itemType 0, not from details). position keeps
        // its old value if no row matches. The cancelOrderSuccess observer then reloads page 1.
        if (event.itemType == 0 && !event.isDetails){//订单列表
            orderId = event.orderId
            for (i in 0 until mainOrderAdapter.count){
                if (event.orderId == mainOrderAdapter.getItem(i).orderId){
                    position = i
                    break
                }
            }
            mainOrderModel.cancelOrder(event.orderItemType,event.orderId,true)
        }
    }

    /**
     * Subscribes to the same event type as updateComments, so both handlers run and each sets
     * appraise on the first matching row.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun submitEvaluationEvent(event: KtSubmitEvaluationEvent){
        for (i in 0 until mainOrderAdapter.count){
            if (mainOrderAdapter.getItem(i).orderId == event.orderId){
                mainOrderAdapter.getItem(i).appraise = 1
                mainOrderAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * No break: the paid order and every row sharing its (non-empty) paymentId are marked with
     * status 1.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun itemPayChannel(event: KtPayChannelEvent){
        for (i in 0 until mainOrderAdapter.count){
            // Example: for orderId 7 with paymentId "P1", row 7 and every row carrying "P1" become
            // status 1. With a null or empty paymentId, only row 7 changes.
            if (mainOrderAdapter.getItem(i).orderId == event.orderId ||
                (!event.paymentId.isNullOrEmpty() && mainOrderAdapter.getItem(i).paymentId == event.paymentId)){
                mainOrderAdapter.getItem(i).orderStatus = 1
                mainOrderAdapter.notifyItemChanged(i)
            }
        }
    }

    override fun initView() {
        initRecycler()
    }


    override fun setListener() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        //刷新
        refreshLayout.setOnRefreshListener {
            // The request goes out after a one-second delay, and the spinner is turned off right
            // after it is issued rather than when the data arrives.
            refreshLayout.postDelayed({
                pageNum =  1
                mainOrderModel.getTypeOrderList(pageNum,  SPConstants.PAGE_SIZE,
                    edtKekWord.text.toString().trim(), "")
                refreshLayout.isRefreshing = false
            }, 1000)
        }

        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when(it.id){
                R.id.tvToolbar -> {
                    onBackPressed()
                }
            }
        }, tvToolbar)

        //监听键盘点击搜索
        edtKekWord.setOnEditorActionListener { v, actionId, event ->
            if (( actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)
                && (event == null || event.action == KeyEvent.ACTION_DOWN)) {
                // Shows the loading layout while page 1 for the new keyword is fetched.
                mCustomRecyclerView.setProgressView(R.layout.base_loading_recy)
                pageNum =  1
                mainOrderModel.getTypeOrderList(pageNum,  SPConstants.PAGE_SIZE,
                    edtKekWord.text.toString().trim(), "")
                // Returning true consumes the action; other actions fall through to the default
                // handling.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun initRecycler() {
        mainOrderAdapter =  KtMainOrderAdapter(this)
        mCustomRecyclerView.layoutManager = LinearLayoutManager(this)
        mCustomRecyclerView.adapter = mainOrderAdapter
        mainOrderAdapter.setCommentListener(object :KtOrderButListener{
            // Every button first records orderId and position, which later asynchronous results
            // and the delete dialog depend on.
            override fun onButOrderListener(orderItemClickEvent : KtOrderItemClickEvent) {
                orderId = orderItemClickEvent.orderId
                position = orderItemClickEvent.position
                when(orderItemClickEvent.orderItemType){
                    KtOrderConstants.ORDER_PAYMENT ->{
                        isPositionClick = true
                        // paymentId is stored as the order id's text, and onResume passes it to
                        // paymentResults when payChannel is 2.
                        paymentId = orderItemClickEvent.orderId.toString()
                        payChannel = orderItemClickEvent.payChannel
                        // A null voucher or paymentId is passed on as an empty string.
                        ShopMallJumpUtils.mJumpSwitchingPayment(this@KtSearchOrderActivity,orderItemClickEvent.orderId,orderItemClickEvent.orderAmountTotal,
                            orderItemClickEvent.payAmount,orderItemClickEvent.createdAt,payChannel,orderItemClickEvent.escrowTradeVoucher?: "",
                            orderItemClickEvent.paymentId ?: "" )
                    }
                    KtOrderConstants.REMIND_DELIVERY ->{
                        BamToast.showText(this@KtSearchOrderActivity, "提醒发货成功~")
                    }
                    KtOrderConstants.VIEW_LOGISTICS ->{
                        ShopMallJumpUtils.mJumpViewLogistics(this@KtSearchOrderActivity,orderItemClickEvent.orderId,
                            0)
                    }
                    KtOrderConstants.CONFIRM_RECEIPT ->{
                        mainOrderModel.confirmReceiptOrder(orderItemClickEvent.orderId,true)
                    }
                    KtOrderConstants.EVALUATE ->{
                        ShopMallJumpUtils.mJumpSubmitEvaluation(this@KtSearchOrderActivity,orderId)
                    }
                    KtOrderConstants.DELETE_ORDER ->{
                        // Only shows the dialog. Deletion happens in onRightDialogListener using
                        // the orderId saved above.
                        KtCommentDialogUtils.showCommentDialog(this@KtSearchOrderActivity,
                            "删除订单",
                            "确定要删除该笔订单吗？删除后不可恢复。",
                            "取消",
                            "确定")
                    }
                    KtOrderConstants.ADD_SHOPPING_CART ->{
                        // Builds one cart entry with quantity 1 per detail item of the clicked
                        // row; an order with three SKUs yields three entries.
                        listCartEvent.clear()
                        for (i in 0 until mainOrderAdapter.count){
                            if (i == position){//获取到点击的数据
                                // The cast gives access to orderClientDetailRes, which the
                                // adapter's item type does not expose here.
                                val orderClientDetailRes = (mainOrderAdapter.getItem(i) as KtOrderListEntity)
                                    .orderClientDetailRes
                                for (res in orderClientDetailRes){
                                    val addCartEvent = KtAddCartEvent()
                                    addCartEvent.number = 1
                                    addCartEvent.skuId = res.skuId
                                    listCartEvent.add(addCartEvent)
                                }
                            }
                        }
                        mainOrderModel.addCart(listCartEvent,true)
                    }
                    KtOrderConstants.BUT_CANCEL_ORDER ->{
                        ShopMallJumpUtils.mJumpCancelOrder(this@KtSearchOrderActivity,
                            0,orderId,0)
                    }
                }
            }
        })
        //加载更多
        mainOrderAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                // pageNum is raised before the request; typeOrderListInfoErrors lowers it again if
                // the page fails.
                mCustomRecyclerView.postDelayed({
                    pageNum += 1
                    mainOrderModel.getTypeOrderList(pageNum, SPConstants.PAGE_SIZE,
                        edtKekWord.text.toString().trim(), "")
                }, 1000)
            }

            override fun onMoreClick() {

            }
        })
        //加载错误
        mainOrderAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {

            }

            // Re-enables the footer that the error observer paused, so loading more can be tried
            // again.
            override fun onErrorClick() {
                mainOrderAdapter.resumeMore()
            }
        })
        //没有更多
        mainOrderAdapter.setNoMore(R.layout.view_nomore)
    }


    override fun initViewModel() {
        // Resets paging and the cart buffer, then creates both models bound to this activity;
        // bindViewModel needs them to exist.
        pageNum =  1
        listCartEvent.clear()
        cartOrderModel =  KtCartOrderModel(this)
        mainOrderModel =  KtMainOrderModel(this,null)
    }

    override fun bindViewModel() {
        cartOrderModel.paymentResultsSuccess.observe(this, Observer {
            // Only a successful flag changes anything: the first row with the saved orderId
            // becomes status 1.
            if (it.paymentFlag) {
                for (i in 0 until mainOrderAdapter.count) {
                    if (mainOrderAdapter.getItem(i).orderId == orderId) {
                        mainOrderAdapter.getItem(i).orderStatus = 1
                        mainOrderAdapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        })

        mainOrderModel.addCartSuccess.observe(this, Observer {
            BamToast.showText(this,"加入购物车成功！")
            // Posts an empty KtAddCartEvent so other subscribers learn the cart changed.
            EventBus.getDefault().post(KtAddCartEvent())
        })

        mainOrderModel.cancelOrderSuccess.observe(this, Observer {
            BamToast.showText(this, "取消订单成功！")
            pageNum =  1
            mainOrderModel.getTypeOrderList(pageNum, SPConstants.PAGE_SIZE,edtKekWord.text.toString().trim(),"")
        })

        mainOrderModel.typeOrderListInfoSuccess.observe(this, Observer {
            // On page 1, a non-empty result replaces the rows, while an empty one installs an
            // empty view whose button routes to the main screen.
            if (pageNum <= 1){
                if (it.list.isNullOrEmpty()){
                    val emptyViews = KtRecyclerEmptyViewUtils.addImgButEmptyView(this,
                        R.drawable.default_img_no_goods,"您还没有相关订单~","去购物")
                    val emptyBut = emptyViews.findViewById<SuperTextView>(R.id.mStvEmptyBut)
                    mCustomRecyclerView.emptyView = emptyViews
                    emptyBut.setOnClickListener(View.OnClickListener {
                        KtJumpComUriUtils.getRoutingMain(this@KtSearchOrderActivity,1)
                    })
                }else{
                    mainOrderAdapter.clear()
                    mainOrderAdapter.addAll(it.list)
                }
            }else{
                // Later pages append to the rows already shown.
                mainOrderAdapter.addAll(it.list)
            }
        })

        mainOrderModel.typeOrderListInfoErrors.observe(this, Observer {
            // Undoes the increment so a retry asks for the same page; for example, a failing page
            // 3 leaves pageNum at 2, and the next onMoreShow requests 3 again.
            if (pageNum > 1) {
                pageNum--
                mainOrderAdapter.pauseMore()
                return@Observer
            }
            // A page 1 failure shows an empty view carrying the error value it.
            val emptyView = KtRecyclerEmptyViewUtils
                .addImgEmptyView(this,R.drawable.default_img_no_order_forms,it)
            mCustomRecyclerView.emptyView = emptyView
        })

        mainOrderModel.confirmReceiptSuccess.observe(this, Observer {
            BamToast.showText(this, "确认收货成功！")
            (mainOrderAdapter.getItem(position) as KtOrderListEntity)
                .orderStatus = 3
            mainOrderAdapter.notifyItemChanged(position)
        })

        mainOrderModel.deleteOrderSuccess.observe(this, Observer {
            BamToast.showText(this, "删除成功！")
            // Deletion reloads page 1 instead of removing the row locally.
            pageNum =  1
            mainOrderModel.getTypeOrderList(pageNum, SPConstants.PAGE_SIZE,edtKekWord.text.toString().trim(),"")
        })
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // The right button confirms deletion of the order from the last row click.
        mainOrderModel.deleteOrder(orderId,true)
    }

}
