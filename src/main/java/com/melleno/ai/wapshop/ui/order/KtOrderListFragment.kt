/*
 * Shows one filtered, paged list of shop orders and carries out the action buttons on each order
 * row. The "start" argument picks the filter, and every list request passes it to
 * KtMainOrderModel. LiveData observers set up in bindViewModel then replace or append rows in
 * KtMainOrderAdapter. A row button tap stores the order's id and row index in fields, and later
 * observers and dialog callbacks read those fields. EventBus events posted from other screens
 * update matching rows in place without a reload.
 */
package com.melleno.ai.wapshop.ui.order

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.KtOrderConstants
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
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
import kotlinx.android.synthetic.main.shop_base_fragment_recycler.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtOrderListFragment : KtBaseFragment(), KtDialogOnListener {

    /**
     * Set only when the pay button is tapped. onResume reads it to choose how to refresh after the
     * user comes back from the payment screen.
     */
    private var isPositionClick: Boolean = false
    internal lateinit var mainOrderAdapter: KtMainOrderAdapter
    internal lateinit var mainOrderModel: KtMainOrderModel
    /**
     * The id of the last tapped or cancelled order. The delete dialog, the evaluate and cancel
     * jumps and the payment-result observer all read it.
     */
    private var orderId: Int = 0
    /**
     * An adapter index captured when a row is tapped or a cancel event arrives. The
     * confirm-receipt observer later writes to this index.
     */
    private var position: Int = 0
    /**
     * A 1-based page counter. Load-more raises it, refreshes reset it to 1, and the list observers
     * use it to choose between replacing and appending rows.
     */
    internal var  pageNum = 1

    /**
     * A buffer that is cleared and refilled for each add-to-cart request.
     */
    private val listCartEvent =  ArrayList<KtAddCartEvent>()
    private lateinit var cartOrderModel:KtCartOrderModel
    /**
     * Holds the tapped order's id as text, not the row's own paymentId. onResume passes it to
     * paymentResults.
     */
    private var paymentId:String?=null
    private var payChannel:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // torn down and rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        when{
            // Runs on return from the payment screen. Channel 2 asks the cart model for the
            // payment result. Channel 1 and any other case reload from page 1.
            isPositionClick&&payChannel==2->{
                isPositionClick = false
                cartOrderModel.paymentResults(paymentId,false)
            }
            isPositionClick&&payChannel==1->{
                pageNum = 1
                // With no "start" argument, let skips the call and no request is sent.
                arguments?.getString("start")?.let {
                    mainOrderModel.getTypeOrderList(pageNum,SPConstants.PAGE_SIZE,"",it)
                }
            }else->{
            pageNum = 1
            arguments?.getString("start")?.let {
                mainOrderModel.getTypeOrderList(pageNum,SPConstants.PAGE_SIZE,"",it)
            }
        }
        }
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Marks the first row with the evaluated orderId as appraised (appraise = 1) and redraws only
     * that row. If no row matches, nothing changes.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN )
    fun updateComments(event: KtSubmitEvaluationEvent) {
        for (i in 0 until mainOrderAdapter.count) {
            if (mainOrderAdapter.getItem(i).orderId == event.orderId) {
                mainOrderAdapter.getItem(i).appraise = 1
                mainOrderAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN )
    fun itemCancelType(event: KtCancelItemTypeEvent) {
        // Acts only on itemType 0 events that did not come from the details screen.
        if (event.itemType == 0&&!event.isDetails) {
            this.orderId = event.orderId
            // If no row matches, position keeps its previous value.
            for (i in 0 until mainOrderAdapter.count) {
                if (event.orderId == mainOrderAdapter.getItem(i).orderId) {
                    position = i
                    break
                }
            }
            // A successful cancel triggers a page-1 reload in the cancelOrderSuccess observer.
            mainOrderModel.cancelOrder(event.orderItemType,event.orderId,true)
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN )
    fun submitEvaluationEvent(event: KtSubmitEvaluationEvent) {
        // Same in-place update as updateComments. Each subscriber receives its own copy of the
        // event.
        for (i in 0 until mainOrderAdapter.count) {
            if (mainOrderAdapter.getItem(i).orderId == event.orderId) {
                mainOrderAdapter.getItem(i).appraise = 1
                mainOrderAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN )
    fun itemPayChannel(event: KtPayChannelEvent) {
        for (i in 0 until mainOrderAdapter.count) {
            // There is no break: the paid order and every row sharing its (non-empty) paymentId
            // are marked status 1.
            if (mainOrderAdapter.getItem(i).orderId == event.orderId ||
                (!event.paymentId.isNullOrEmpty() && mainOrderAdapter.getItem(i).paymentId == event.paymentId)) {
                mainOrderAdapter.getItem(i).orderStatus = 1
                mainOrderAdapter.notifyItemChanged(i)
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN )
    fun  itemOrderClickType(event: KtOrderItemClickEvent) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shop_base_fragment_recycler,container,false)
    }

    /**
     * The order matters: the listeners capture the adapter and the models, and bindViewModel
     * observes models that initViewModel creates.
     */
    override fun onFirstResume() {
        setListener()
        initRecycler()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener {
            // Waits 1000 ms before reloading. The view check stops the callback from touching a
            // destroyed layout if the view is gone when the delay ends.
            refreshLayout.postDelayed({
                if (view == null) return@postDelayed
                pageNum = 1
                arguments?.getString("start")?.let {
                    mainOrderModel.getTypeOrderList(pageNum,SPConstants.PAGE_SIZE,"",it)
                }
                // The spinner is stopped here, before the request has finished.
                refreshLayout.isRefreshing = false
            }, 1000)
        }
    }


    private fun alipaysIntent(qrcodeUrl:String) {
        // The QR code text is appended as it is, with no URL encoding.
        val topic = "alipays://platformapi/startapp?saId=10000007&qrcode="
        val jumpUrl = "$topic$qrcodeUrl"
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val contentUrl = Uri.parse(jumpUrl)
        intent.data = contentUrl
        // startActivity throws ActivityNotFoundException when no app handles this URI scheme.
        startActivity(intent)
    }


    private fun initRecycler() {
        // Throws when the fragment is not attached to a context.
        mainOrderAdapter = context?.let { KtMainOrderAdapter(it) } ?: throw NullPointerException()
        customRecycler.setLayoutManager(LinearLayoutManager(context))
        customRecycler.setAdapter(mainOrderAdapter)
        customRecycler.setProgressView(R.layout.base_loading_recy)
        mainOrderAdapter.setCommentListener(object :KtOrderButListener{
            override fun onButOrderListener(orderItemClickEvent: KtOrderItemClickEvent) {
                this@KtOrderListFragment.orderId = orderItemClickEvent.orderId
                this@KtOrderListFragment.position = orderItemClickEvent.position
                when(orderItemClickEvent.orderItemType){
                    KtOrderConstants.ORDER_PAYMENT->{
                      // These three fields drive the branch taken in onResume when the user
                      // returns.
                      isPositionClick = true
                      paymentId = orderItemClickEvent.orderId.toString()
                      payChannel = orderItemClickEvent.payChannel
                      ShopMallJumpUtils.mJumpSwitchingPayment(
                            context,
                            orderItemClickEvent.orderId,
                            orderItemClickEvent.orderAmountTotal,
                            orderItemClickEvent.payAmount,
                            orderItemClickEvent.createdAt,
                              payChannel,
                            orderItemClickEvent.escrowTradeVoucher?:"",
                            orderItemClickEvent.paymentId?:""
                        )
                    }
                    KtOrderConstants.REMIND_DELIVERY->{
                        // On success, clientViewModel fires and shows a toast.
                        mainOrderModel.client(orderItemClickEvent.orderId)
                    }
                    KtOrderConstants.VIEW_LOGISTICS->{
                        ShopMallJumpUtils.mJumpViewLogistics(context,orderItemClickEvent.orderId,0)
                    }
                    KtOrderConstants.CONFIRM_RECEIPT->{
                        // On success, the confirmReceiptSuccess observer sets orderStatus 3 on the
                        // row stored in position.
                        mainOrderModel.confirmReceiptOrder(orderItemClickEvent.orderId,true)
                    }
                    KtOrderConstants.EVALUATE->{
                        context?.let {
                            // Uses the orderId field that was set at the top of this callback.
                            ShopMallJumpUtils.mJumpSubmitEvaluation(it, orderId)
                        }?: throw NullPointerException()
                    }
                    KtOrderConstants.DELETE_ORDER->{
                        context?.let {
                            // The right button calls onRightDialogListener, which deletes orderId.
                            // This fragment becomes the dialog listener in onResume.
                            KtCommentDialogUtils.showCommentDialog(it,"删除订单","确定要删除该笔订单吗？删除后不可恢复。","取消","确定")
                        }
                    }
                    KtOrderConstants.ADD_SHOPPING_CART->{
                        // Only this order's items go into the cart request
                        listCartEvent.clear()
                        // Only the row at index position is read. For example, a tap on row 2
                        // whose order has three detail entries builds three events, each with
                        // number 1 and that entry's skuId.
                        for (i in 0 until mainOrderAdapter.count) {
                            if (i == position) {
                                for (element in mainOrderAdapter.getItem(i).orderClientDetailRes) {
                                    KtAddCartEvent().apply {
                                        number = 1
                                        skuId = element.skuId
                                    }.also { listCartEvent.add(it) }
                                }
                            }
                        }
                        mainOrderModel.addCart(listCartEvent,true)
                    }
                    KtOrderConstants.BUT_CANCEL_ORDER->{
                        context?.let {
                            ShopMallJumpUtils.mJumpCancelOrder(
                                it,
                                0,
                                orderId,
                                0
                            )
                        }?: throw NullPointerException()
                    }
                }
            }
        })
        mainOrderAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                // Waits 1000 ms, then requests the next page. If that page fails, the error
                // observer lowers pageNum again.
                customRecycler.postDelayed({
                    pageNum += 1
                    arguments?.getString("start")?.let {
                        mainOrderModel.getTypeOrderList(pageNum, SPConstants.PAGE_SIZE, "", it)
                    }
                }, 1000)
            }

            override fun onMoreClick() {

            }
        })
        mainOrderAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }
            override fun onErrorClick() {
                // Retries after a failed load: resumeMore brings back the load-more footer, so
                // onMoreShow fires again.
                mainOrderAdapter.resumeMore()
            }
        })
        mainOrderAdapter.setNoMore(R.layout.view_nomore)
    }

    override fun initViewModel() {
        pageNum = 1
        listCartEvent.clear()
        // Both models are created fresh each time this runs, and bindViewModel observes these
        // instances.
        cartOrderModel = KtCartOrderModel(context)
        mainOrderModel = KtMainOrderModel(context, null)
        arguments?.getString("start")?.let {
            mainOrderModel.getTypeOrderList(pageNum, SPConstants.PAGE_SIZE,"", it)
        }
    }

    override fun bindViewModel() {
        // Two observers are registered on the same LiveData, and both run for every payment
        // result. This one reloads page 1 whatever the result.
        cartOrderModel.paymentResultsSuccess.observe(this, Observer {
            arguments?.getString("start")?.let {
                pageNum = 1
                mainOrderModel.getTypeOrderList(pageNum, SPConstants.PAGE_SIZE,"", it)
            }
        })
        cartOrderModel.paymentResultsSuccess.observe(this, Observer {
            // When paymentFlag is set, marks the first row with the stored orderId as status 1.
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
        mainOrderModel.clientViewModel.observe(this, Observer {
            BamToast.showText(context,"提醒发货成功~")
        })
        mainOrderModel.addCartSuccess.observe(this, Observer {
            BamToast.showText(context,"加入购物车成功！")
            // Posts an empty KtAddCartEvent so that other subscribers can react to the cart
            // change.
            EventBus.getDefault().post(KtAddCartEvent())
        })
        mainOrderModel.cancelOrderSuccess.observe(this, Observer {
            BamToast.showText(context,"取消订单成功！")
            arguments?.getString("start")?.let {
                pageNum = 1
                mainOrderModel.getTypeOrderList(pageNum, SPConstants.PAGE_SIZE,"", it)
            }
        })
        mainOrderModel.typeOrderListInfoSuccess.observe(this, Observer {
            // On page 1, an empty result shows an empty view whose button routes to the main
            // screen with 1. Any other page-1 result replaces all rows.
            if (pageNum <= 1) {
                if (it.list.isNullOrEmpty()) {
                    KtRecyclerEmptyViewUtils.addImgButEmptyView(context, R.drawable.default_img_no_goods, "您还没有相关订单~", "去购物").let {view ->
                        val  mStvEmptyBut = view.findViewById<SuperTextView>(R.id.mStvEmptyBut)
                        customRecycler.setEmptyView(view)
                        mStvEmptyBut.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View) {
                                context?.let {
                                    KtJumpComUriUtils.getRoutingMain(it,1)
                                }
                            }
                        })
                    }
                } else {
                    mainOrderAdapter.clear()
                    mainOrderAdapter.addAll(it.list)
                }

            } else {
                // Later pages append. For example, when pageNum is 3, the third page's orders are
                // added after the existing rows.
                mainOrderAdapter.addAll(it.list)
            }
        })
        mainOrderModel.typeOrderListInfoErrors.observe(this, Observer {
            // For example, if page 3 fails, pageNum goes back to 2 and the footer pauses. A retry
            // then raises pageNum to 3 again.
            if (pageNum > 1) {
                pageNum--
                mainOrderAdapter.pauseMore()
                return@Observer
            }
            // A page-1 failure replaces the list with an empty view that carries the error
            // payload.
            customRecycler.setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_order_forms, it))
        })
        mainOrderModel.confirmReceiptSuccess.observe(this, Observer {
            BamToast.showText(context,"确认收货成功！")
            // Updates the row at the stored index without checking its orderId.
            mainOrderAdapter.getItem(position).orderStatus = 3
            mainOrderAdapter.notifyItemChanged(position)
        })
        mainOrderModel.deleteOrderSuccess.observe(this, Observer {
            BamToast.showText(context,"删除成功！")
            arguments?.getString("start")?.let {
                pageNum = 1
                mainOrderModel.getTypeOrderList(pageNum, SPConstants.PAGE_SIZE,"", it)
            }
        })
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
          // Deletes the order whose id was stored when the delete button was tapped. Success
          // reloads page 1.
          mainOrderModel.deleteOrder(orderId,true)
    }


    companion object {
        /**
         * Stores the filter under "start", the key that every list request reads back.
         */
        fun getInstance(start: String): KtOrderListFragment {
            val fragment = KtOrderListFragment()
            val b = Bundle()
            b.putString("start", start)
            fragment .arguments = b
            return fragment
        }
    }

}
