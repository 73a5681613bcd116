/*
 * Shows one after-sales record: it loads the details for the "refundId" intent extra through
 * KtAfterSalesViewModel and, each time afterSalesDetailsSuccess emits, rebuilds the header, goods
 * card, instruction or shipping panel and bottom action bar from the entity's state (1 for refund
 * only, otherwise return and refund) and its status. Detail views are reached through
 * refundRootView, the third child of the root layout. Shipping a return, revoking the application,
 * a KtApplyRefundEvent and pull to refresh all end by requesting the same details again, so the
 * screen is redrawn from the newest entity. A self-reposting Handler runs a once-per-second
 * countdown in the header, and the chat button chains order details, then shop IM info, into a
 * ChatActivity launch.
 */
package com.melleno.ai.wapshop.ui.order.refund.details

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cn.quarovan.activity.ChatActivity
import com.cn.quarovan.custom.Order
import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtPopupWindowRight
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.bigpicture.KtImagePreview
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.evaluate.adapter.CommentImgAdapter
import com.melleno.ai.wapshop.ui.order.KtMainOrderModel
import com.melleno.ai.wapshop.ui.order.orderdetails.utils.KtOrderStartUtils
import com.melleno.ai.wapshop.ui.order.refund.details.entity.KtRefundDetailsEntity
import com.melleno.ai.wapshop.ui.order.refund.model.KtAfterSalesViewModel
import com.melleno.ai.wapshop.ui.order.refund.refund.event.KtApplyRefundEvent
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements KtDialogOnListener so that the two buttons of dialogs opened with
 * KtCommentDialogUtils.showCommentDialog call back into this activity.
 */
class KtRefundDetailsActivity : KtBaseActivity(), KtDialogOnListener {

    /**
     * Both start at 0 and are overwritten from every loaded details entity; the chat flow reads
     * them, so a tap before the first load uses 0.
     */
    var shopId: Int = 0
    var orderId: Int = 0

    /**
     * Assigned first in onCreate because the view model constructor and every rendering step read
     * it.
     */
    private lateinit var refundRootView: View

    /**
     * Set in the afterSalesDetailsSuccess observer; setTime reads it, and the countdown is first
     * started inside fillHeadStartLayoutView, which runs after that assignment.
     */
    private lateinit var refundDetailsEntity: KtRefundDetailsEntity

    private lateinit var afterSalesViewModel: KtAfterSalesViewModel

    /**
     * Each handled message refreshes the countdown and posts another message one second later.
     * Once started, the countdown keeps re-running setTime until removeCallbacksAndMessages(null)
     * empties the queue. The no-argument Handler binds to the looper of the thread that builds the
     * activity.
     */
    private val handler: Handler = object : Handler() {
        // setTime's early returns (no submit time, deadline passed, parse error) do not break the
        // chain; the next message is still posted.
        override fun handleMessage(msg: Message) {
            setTime()
            sendMessageDelayed(obtainMessage(), 1000)
        }
    }

    /**
     * Created in initView, which must run before the first details result, because the observer
     * clears and refills it.
     */
    private lateinit var commentImgAdapter: CommentImgAdapter

    /**
     * The same list handed to the adapter, so a tapped position indexes straight into it for the
     * preview.
     */
    private lateinit var returnsWhyPicture: List<String>

    /**
     * Reassigned each time fillHeadStartLayoutView builds a header for a status other than 2, so
     * setTime writes into the newest such header.
     */
    private lateinit var mStvRefundStartTime: TextView

    /**
     * Created in initViewModel; used only for the chat flow (order details, then shop IM info).
     */
    private lateinit var orderModel: KtMainOrderModel

    /**
     * One Order reused for every chat launch; the orderDetailsSuccess observer overwrites its
     * fields.
     */
    private var order = Order()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_details)

        // Relies on the layout order: the details container must be child index 2 of
        // mLinRefundDetailsRootView.
        refundRootView =
            findViewById<LinearLayout>(R.id.mLinRefundDetailsRootView).getChildAt(2)

        initImmersionBar()
        // Built before the other steps: initView creates the adapter the details observer fills,
        // and initViewModel creates orderModel, which bindViewModel observes, so these calls
        // cannot be reordered.
        afterSalesViewModel = KtAfterSalesViewModel(this@KtRefundDetailsActivity, refundRootView)
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }


    /**
     * When a KtApplyRefundEvent is delivered (on the main thread, priority 1), shows a toast and
     * reloads the details, so the changes the event reports appear here.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun refundEvent(event: KtApplyRefundEvent) {
        BamToast.showText(this, "售后成功~")
        afterSalesViewModel.afterSalesDetails(
            intent.getIntExtra(
                "refundId",
                0
            ), false
        )
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume so that the left and right callbacks of showCommentDialog
        // reach onLeftDialogListener and onRightDialogListener of this instance.
        KtCommentDialogUtils.setCommentListener(this@KtRefundDetailsActivity)
    }

    override fun onDestroy() {
        // Clears every pending countdown message first, so the handler stops calling setTime on a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @SuppressLint("SimpleDateFormat")
    private fun setTime() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            //当前时间
            val nowTime = System.currentTimeMillis()
            // Without a submit time there is nothing to count from, so the text is left unchanged.
            if (refundDetailsEntity.returnSubmitTime.isNullOrEmpty()) {
                return
            }
            val date: Date = format.parse(refundDetailsEntity.returnSubmitTime)
            // The window is 3 days for status 101 or 201 and 7 days for every other status that
            // starts the countdown.
            val afterTime = when (refundDetailsEntity.status) {
                101, 201 -> 3
                else -> 7
            }
            // Example: submitted 1 day 22:58:59 ago with status 101 gives 3 days minus that, i.e.
            // 1 day 1 h 1 min 1 s = 90,061,000 ms left.
            var differenceTime =
                date.time + (24 * 60 * 60 * 1000L) * afterTime - nowTime

            // Once the deadline has passed the last text stays as it was; the handler keeps
            // ticking and returns here each second.
            if (differenceTime <= 0) {
                return
            }

            // Peels off whole units in turn: 90,061,000 ms gives 1 day, leaving 3,661,000; then 1
            // hour, leaving 61,000; then 1 minute and 1 second.
            val day = differenceTime / (24 * 60 * 60 * 1000)
            differenceTime -= (day * 24 * 60 * 60 * 1000) // 减去天
            val hour = differenceTime / (60 * 60 * 1000)
            differenceTime -= (hour * 60 * 60 * 1000) // 减去时
            val min = differenceTime / (60 * 1000) // 剩下的毫秒数换成分 1000*60
            val second = (differenceTime - min * 60 * 1000) / 1000 // 剩下的毫秒换成秒
            mStvRefundStartTime.text = "还剩:" + day + "天" + hour + "时" + min + "分" + second + "秒"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Wires the chat button, pull to refresh, toolbar back, and one shared listener for the
     * more-menu, negotiation history and copy buttons.
     */
    override fun setListener() {
        findViewById<SuperTextView>(R.id.tv_im).setOnClickListener {
            // Starts the chat chain: order details, then orderDetailsSuccess fills order and
            // requests shop IM info, then shopImInfoViewModel opens ChatActivity.
            orderModel.orderDetails(orderId, false)
        }

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)
        // Waits one second, reloads the details and then stops the spinner without waiting for the
        // result.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed(Runnable {
                afterSalesViewModel.afterSalesDetails(
                    intent.getIntExtra(
                        "refundId",
                        0
                    ), false
                )
                findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, 1000)
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        // A single listener serves all three views passed after it and branches on the clicked
        // view's id.
        RxOnClickUtils.setOnClickListener(
            View.OnClickListener { view ->
                when (view.id) {
                    R.id.mImgRightMoreOperations -> {
                        KtPopupWindowRight.showAsActivity(
                            this@KtRefundDetailsActivity,
                            findViewById<ImageView>(R.id.mImgRightMoreOperations)
                        )
                    }
                    // Opens the negotiation history for the refundId passed in the intent.
                    R.id.mLinNegotiation -> {
                        ShopMallJumpUtils.mJumpConsultHistory(
                            this@KtRefundDetailsActivity,
                            intent.getIntExtra("refundId", 0)
                        )
                    }
                    // Copies the return number currently shown in the returnNo view.
                    R.id.tvCopy -> {
                        KtStringUtils.copyStringUtils(this@KtRefundDetailsActivity, findViewById<SuperTextView>(R.id.returnNo).text.toString())
                    }

                }
            },
            findViewById<ImageView>(R.id.mImgRightMoreOperations),
            findViewById<LinearLayout>(R.id.mLinNegotiation),
            findViewById<SuperTextView>(R.id.tvCopy)
        )
    }

    override fun initView() {
        findViewById<SuperTextView>(R.id.mStvTitle).text = "退款详情"
        initImgAdapter()
    }

    private fun initImgAdapter() {
        commentImgAdapter = CommentImgAdapter(this)
        // Horizontal strip of the reason pictures.
        findViewById<RecyclerView>(R.id.recyclerViewImg).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerViewImg).adapter = commentImgAdapter
        // Tapping a picture opens the full-screen preview of returnsWhyPicture at that position;
        // dragging down closes it, dragging up does not.
        commentImgAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(it: Int) {
                KtImagePreview.getInstance()
                    .setContext(this@KtRefundDetailsActivity)
                    ?.setImageList(returnsWhyPicture)
                    ?.setIndex(it)
                    ?.setEnableDragClose(true)
                    ?.setEnableUpDragClose(false)
                    ?.start()
            }
        })
    }

    /**
     * Creates orderModel and makes the first details request; this first load passes true, while
     * every later reload in this class passes false.
     */
    override fun initViewModel() {
        orderModel = KtMainOrderModel(this, null)
        afterSalesViewModel.afterSalesDetails(
            intent.getIntExtra(
                "refundId",
                0
            ), true
        )
    }

    override fun bindViewModel() {

        // Only the first order line is copied into order, together with the order number, id, time
        // and the number of lines; an empty list leaves order as it was but still requests IM
        // info.
        orderModel.orderDetailsSuccess.observe(this, Observer {
            for (i in 0 until it.orderClientDetailRes.size) {
                if (i == 0) {
                    it.orderClientDetailRes[i].let { item ->
                        order.icon = item.productImg
                        order.name = item.productName
                        order.price = item.realpayPrice.toString()
                        order.orderNo = it.orderNo
                        order.orderId = it.orderId
                        order.number = it.orderClientDetailRes.size
                        order.createdAt = it.createdAt
                        order.desc = item.productModeDesc
                    }
                }
            }
            orderModel.getImInfoByShopId(shopId)
        })

        // Finishes the first open activity whose class name is ChatActivity before starting a
        // fresh one with the shop's name, IM account, shopId and the prepared order.
        orderModel.shopImInfoViewModel.observe(this, Observer {
            BaseCommentApplication.newInstance().activityList?.apply {
                val kClass =
                    firstOrNull { it.javaClass.simpleName == "ChatActivity" }
                kClass?.finish()
            }
            val intent = Intent(this@KtRefundDetailsActivity, ChatActivity::class.java)
            intent.putExtra("title", it.name)
            intent.putExtra("fromAccount", it.accid)
            intent.putExtra("shopId", shopId)
            intent.putExtra("order", order)
            startActivity(intent)
        })

        // A successful return shipment submission reloads the details, which redraws the panel for
        // the new status.
        afterSalesViewModel.afterDeliverySuccess.observe(this, Observer {
            afterSalesViewModel.afterSalesDetails(
                intent.getIntExtra(
                    "refundId",
                    0
                ), false
            )
        })

        // A successful revoke reloads the details so the header and actions reflect the revoked
        // state.
        afterSalesViewModel.afterRevokeApplySuccess.observe(this, Observer {
            afterSalesViewModel.afterSalesDetails(
                intent.getIntExtra(
                    "refundId",
                    0
                ), false
            )
        })
        // Redraws the whole screen from the entity; ids are stored first because the chat flow and
        // the action buttons read them.
        afterSalesViewModel.afterSalesDetailsSuccess.observe(this, Observer {
            orderId = it.orderId
            shopId = it.shopId

            refundDetailsEntity = it

            commentImgAdapter.clear()
            commentImgAdapter.addAll(it.returnsWhyPicture)
            returnsWhyPicture = it.returnsWhyPicture

            refundRootView.findViewById<SuperTextView>(R.id.tvAfterSalesType).text =
                if (it.state == 1) "仅退款" else "退货退款"

            // Both containers are cleared before fillHeadStartLayoutView runs, because several of
            // its branches append their panel to mLinRefundAddress; without this, every reload
            // would add another panel.
            refundRootView.findViewById<LinearLayout>(R.id.mLinRefundHead).removeAllViews()
            refundRootView.findViewById<LinearLayout>(R.id.mLinRefundAddress).removeAllViews()
            refundRootView.findViewById<LinearLayout>(R.id.mLinRefundHead)
                .addView(fillHeadStartLayoutView(it))

            refundRootView.findViewById<LinearLayout>(R.id.mLinRefundGoods).removeAllViews()
            refundRootView.findViewById<LinearLayout>(R.id.mLinRefundGoods)
                .addView(fillCommodityStartView(it))

            refundRootView.findViewById<SuperTextView>(R.id.returnNo).text = it.returnNo
            refundRootView.findViewById<SuperTextView>(R.id.shopName).text = it.shopName
            refundRootView.findViewById<SuperTextView>(R.id.handlingTime).text =
                it.returnSubmitTime

            // isReceived 0 picks the cause titles for goods not received; any other value picks
            // the titles for received goods.
            refundRootView.findViewById<SuperTextView>(R.id.returnCause).text =
                if (it.isReceived == 0) KtOrderStartUtils.getRefundCauseTitle(it.returnCause) else KtOrderStartUtils.getRefundCauseGoodsTitle(
                    it.returnCause
                )

            // The amount is shown after the currency sign, passed through
            // KtStringUtils.removeZeroNumber.
            refundRootView.findViewById<SuperTextView>(R.id.returnsAmount).text =
                "¥${KtStringUtils.removeZeroNumber(it.returnsAmount)}"
        })
    }

    /**
     * Builds the status header and, as a side effect, the bottom action bar and any panel in
     * mLinRefundAddress; status 2 in either state falls through to the success header, and every
     * other status returns the in-process header.
     */
    private fun fillHeadStartLayoutView(refundDetailsEntity: KtRefundDetailsEntity): View {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // The bottom bar is built first; for status 2 it is hidden again further down.
        addOrderDetailsFoot(refundDetailsEntity)

        // Refund-only branch; statuses it does not list get the in-process header with only the
        // layout's own text.
        if (refundDetailsEntity.state == 1) {//仅退款
            if (refundDetailsEntity.status != 2) {
                @SuppressLint("InflateParams") val view =
                    View.inflate(this, R.layout.head_refund_in_process_view, null)

                val mStvRefundStartTitle = view.findViewById<TextView>(R.id.mStvRefundStartTitle)
                mStvRefundStartTime = view.findViewById(R.id.mStvRefundStartTime)
                when (refundDetailsEntity.status) {
                    -3, -1 -> {//退款关闭
                        mStvRefundStartTitle.text = "退款关闭"
                        mStvRefundStartTime.visibility = View.GONE
                    }
                    -4 -> {//商家拒绝退款
                        // A rejected refund stops the countdown; refundReason is shown when
                        // present, otherwise refuseReason.
                        handler.removeCallbacksAndMessages(null)
                        mStvRefundStartTitle.text = "商家拒绝退款"
                        if (refundDetailsEntity.refundReason.isNullOrEmpty()) {
                            mStvRefundStartTime.text =
                                "拒绝原因：${refundDetailsEntity.refuseReason}"
                        } else {
                            mStvRefundStartTime.text =
                                "拒绝原因：${refundDetailsEntity.refundReason}"
                        }

                        mStvRefundStartTime.visibility = View.VISIBLE
                    }
                    -2 -> {
                        handler.removeCallbacksAndMessages(null)

                        mStvRefundStartTitle.text = "商家拒绝退款申请"
                        if (refundDetailsEntity.refundReason.isNullOrEmpty()) {
                            mStvRefundStartTime.text =
                                "拒绝原因：${refundDetailsEntity.refuseReason}"
                        } else {
                            mStvRefundStartTime.text =
                                "拒绝原因：${refundDetailsEntity.refundReason}"
                        }

                        mStvRefundStartTime.visibility = View.VISIBLE
                    }

                    // Starts the countdown with the 7-day window, since 203 is not one of the
                    // 3-day statuses, and adds the waiting-for-refund notice.
                    203 -> {
                        handler.sendMessage(handler.obtainMessage())
                        mStvRefundStartTitle.text = "等待商家退款"
                        mStvRefundStartTime.visibility = View.VISIBLE

                        @SuppressLint("InflateParams") val commentView =
                            View.inflate(this, R.layout.item_refund_only_address, null)
                        commentView.layoutParams = layoutParams

                        val tvReturnTitle = commentView.findViewById<TextView>(R.id.tvReturnTitle)

                        val tvReturnContext =
                            commentView.findViewById<TextView>(R.id.tvReturnContext)

                        tvReturnTitle.text = "您已成功发起退款申请，请耐心等待商家处理"
                        tvReturnContext.text =
                            "商家同意或者超时未处理，系统会自动退款给您可修改一次申请内容，如果商家拒绝，您可以申请平台介入"
                        refundRootView.findViewById<LinearLayout>(R.id.mLinRefundAddress)
                            .addView(commentView)
                    }

                    // Starts the countdown with the 3-day window and adds the same notice as
                    // status 203.
                    101, 201 -> {//等待商家处理
                        handler.sendMessage(handler.obtainMessage())
                        mStvRefundStartTitle.text = "等待商家处理"
                        mStvRefundStartTime.visibility = View.VISIBLE

                        @SuppressLint("InflateParams") val commentView =
                            View.inflate(this, R.layout.item_refund_only_address, null)
                        commentView.layoutParams = layoutParams

                        val tvReturnTitle = commentView.findViewById<TextView>(R.id.tvReturnTitle)

                        val tvReturnContext =
                            commentView.findViewById<TextView>(R.id.tvReturnContext)

                        tvReturnTitle.text = "您已成功发起退款申请，请耐心等待商家处理"
                        tvReturnContext.text =
                            "商家同意或者超时未处理，系统会自动退款给您可修改一次申请内容，如果商家拒绝，您可以申请平台介入"
                        refundRootView.findViewById<LinearLayout>(R.id.mLinRefundAddress)
                            .addView(commentView)
                    }

                    // Countdown only, 7-day window, no extra panel.
                    1, 202 -> {
                        handler.sendMessage(handler.obtainMessage())
                        mStvRefundStartTitle.text = "退款中"
                        mStvRefundStartTime.visibility = View.VISIBLE
                    }

                    else -> {}


                }
                view.layoutParams = layoutParams

                return view
            }
        } else {//退货退款
            // Return-and-refund branch; its when has no else, so statuses it does not list leave
            // the layout's own text in the header.
            if (refundDetailsEntity.status != 2) {
                @SuppressLint("InflateParams") val view =
                    View.inflate(this, R.layout.head_refund_in_process_view, null)

                val mStvRefundStartTitle = view.findViewById<TextView>(R.id.mStvRefundStartTitle)
                mStvRefundStartTime = view.findViewById(R.id.mStvRefundStartTime)

                when (refundDetailsEntity.status) {
                    -3, -1 -> {//退款关闭
                        mStvRefundStartTime.visibility = View.GONE
                        mStvRefundStartTitle.text = "退款关闭"
                    }
                    -4 -> {//商家拒绝
                        handler.removeCallbacksAndMessages(null)
                        mStvRefundStartTitle.text = "商家拒绝退款"

                        if (refundDetailsEntity.refundReason.isNullOrEmpty()) {
                            mStvRefundStartTime.text =
                                "拒绝原因：${refundDetailsEntity.refuseReason}"
                        } else {
                            mStvRefundStartTime.text =
                                "拒绝原因：${refundDetailsEntity.refundReason}"
                        }

                        mStvRefundStartTime.visibility = View.VISIBLE
                    }
                    -2 -> {
                        // Same reason fallback as for -4: refuseReason is shown only when
                        // refundReason is null or empty.
                        handler.removeCallbacksAndMessages(null)
                        if (refundDetailsEntity.refundReason.isNullOrEmpty()) {
                            mStvRefundStartTime.text =
                                "拒绝原因：${refundDetailsEntity.refuseReason}"
                        } else {
                            mStvRefundStartTime.text =
                                "拒绝原因：${refundDetailsEntity.refundReason}"
                        }

                        mStvRefundStartTime.visibility = View.VISIBLE
                        mStvRefundStartTitle.text = "商家拒绝退款申请"
                    }

                    1 -> {
                        handler.sendMessage(handler.obtainMessage())
                        mStvRefundStartTime.visibility = View.VISIBLE
                        mStvRefundStartTitle.text = "退款中"
                    }
                    // Starts the 3-day countdown and adds the notice for a submitted
                    // return-and-refund application.
                    101 -> {
                        mStvRefundStartTitle.text = "您已成功发起退款申请，请等待商家处理"
                        handler.sendMessage(handler.obtainMessage())
                        mStvRefundStartTime.visibility = View.VISIBLE

                        @SuppressLint("InflateParams") val commentView =
                            View.inflate(this, R.layout.item_refund_only_address, null)
                        commentView.layoutParams = layoutParams

                        val tvReturnTitle = commentView.findViewById<TextView>(R.id.tvReturnTitle)

                        val tvReturnContext =
                            commentView.findViewById<TextView>(R.id.tvReturnContext)

                        tvReturnTitle.text = "您已成功发起退货退款申请，请耐心等待商家处理"
                        tvReturnContext.text =
                            "商家同意或者超时未处理，系统会自动退款给您可修改一次申请内容，如果商家拒绝，您可以申请平台介入"

                        refundRootView.findViewById<LinearLayout>(R.id.mLinRefundAddress)
                            .addView(commentView)
                    }
                    // 3-day countdown with no extra panel.
                    201 -> {
                        handler.sendMessage(handler.obtainMessage())
                        mStvRefundStartTime.visibility = View.VISIBLE
                        mStvRefundStartTitle.text = "退款申请"
                    }
                    // The merchant has agreed to the return: adds a form showing the shop address,
                    // contact name and phone, and the cause, plus a hidden courier-number input.
                    202 -> {//商家同意了.需要输入单号
                        mStvRefundStartTitle.text = "商家已同意退款申请，请尽早退货"
                        handler.sendMessage(handler.obtainMessage())
                        mStvRefundStartTime.visibility = View.VISIBLE
                        @SuppressLint("InflateParams")
                        val addReturnsBillView =
                            View.inflate(this, R.layout.item_add_refund_address_no, null)
                        addReturnsBillView.layoutParams = layoutParams
                        val mStvSubmit = addReturnsBillView.findViewById<SuperTextView>(R.id.mStvSubmit)
                        val memberName = addReturnsBillView.findViewById<SuperTextView>(R.id.memberName)
                        val shopAddress = addReturnsBillView.findViewById<SuperTextView>(R.id.shopAddress)
                        val mEdtExpressNo = addReturnsBillView.findViewById<EditText>(R.id.mEdtExpressNo)
                        val tvReturnCause = addReturnsBillView.findViewById<SuperTextView>(R.id.tvReturnCause)
                        val mLinCourierNumber =
                            addReturnsBillView.findViewById<LinearLayout>(R.id.mLinCourierNumber)
                        val mClickCourierNumber =
                            addReturnsBillView.findViewById<SuperTextView>(R.id.mClickCourierNumber)

                        shopAddress.text = refundDetailsEntity.shopAddress

                        tvReturnCause.text =
                            if (refundDetailsEntity.isReceived == 0) KtOrderStartUtils.getRefundCauseTitle(
                                refundDetailsEntity.returnCause
                            ) else KtOrderStartUtils.getRefundCauseGoodsTitle(refundDetailsEntity.returnCause)

                        memberName.text =
                            refundDetailsEntity.memberName + "  " + refundDetailsEntity.memberTel

                        // The first tap swaps the button for the courier-number input and the
                        // submit button.
                        mClickCourierNumber.setOnClickListener {
                            mStvSubmit.visibility = View.VISIBLE
                            mClickCourierNumber.visibility = View.GONE
                            mLinCourierNumber.visibility = View.VISIBLE
                        }

                        // An input that is empty after trimming only shows a toast; otherwise the
                        // trimmed number is sent with the refundId, and afterDeliverySuccess then
                        // reloads the details.
                        mStvSubmit.setOnClickListener {
                            if (mEdtExpressNo.text.toString().trim().isEmpty()) {
                                BamToast.showText(this, "物流单号不能为空~")
                            } else {
                                afterSalesViewModel.afterDelivery(
                                    mEdtExpressNo.text.toString().trim(),
                                    intent.getIntExtra("refundId", 0),
                                    true
                                )
                            }
                        }

                        refundRootView.findViewById<LinearLayout>(R.id.mLinRefundAddress)
                            .addView(addReturnsBillView)
                    }
                    // Goods have been shipped back: 7-day countdown and the notice about waiting
                    // for the merchant's inspection.
                    203 -> {
                        handler.sendMessage(handler.obtainMessage())
                        mStvRefundStartTime.visibility = View.VISIBLE
                        mStvRefundStartTitle.text = "等待商家退款"

                        @SuppressLint("InflateParams") val commentView =
                            View.inflate(this, R.layout.item_refund_only_address, null)
                        commentView.layoutParams = layoutParams

                        val tvReturnTitle = commentView.findViewById<TextView>(R.id.tvReturnTitle)

                        val tvReturnContext =
                            commentView.findViewById<TextView>(R.id.tvReturnContext)

                        tvReturnTitle.text = "您已成功寄出商品，请耐心等待商家收货核验"
                        tvReturnContext.text =
                            "自您寄出商品7日内，如果商家同意或者未处理，系统将自动退款给您，如果商家拒绝，您可以申请平台介入"

                        refundRootView.findViewById<LinearLayout>(R.id.mLinRefundAddress)
                            .addView(commentView)
                    }
                }

                view.layoutParams = layoutParams

                return view
            }
        }

        // Only status 2 reaches this point, in either state; the bottom bar is hidden and the
        // success header shows the refunded amount.
        findViewById<LinearLayout>(R.id.mLinOrderDetailsFoot).visibility = View.GONE

        @SuppressLint("InflateParams") val view =
            View.inflate(this, R.layout.head_refund_success_view, null)

        val mStvReturnsAmount = view.findViewById<TextView>(R.id.mStvReturnsAmount)
        mStvReturnsAmount.text = KtStringUtils.removeZeroNumber(refundDetailsEntity.returnsAmount)

        view.layoutParams = layoutParams

        return view
    }

    /**
     * Builds the goods card (image, name, spec) from the entity; the image is loaded through
     * KtGlideUtils.
     */
    private fun fillCommodityStartView(refundDetailsEntity: KtRefundDetailsEntity): View {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        //商品卡片
        layoutParams.setMargins(0, 0, 0, 0)

        @SuppressLint("InflateParams")
        val commodityView = View.inflate(this, R.layout.item_add_refund_commodity, null)
        val productImg = commodityView.findViewById<RoundedImageView>(R.id.productImg)
        val productName = commodityView.findViewById<TextView>(R.id.productName)
        val productModeDesc = commodityView.findViewById<TextView>(R.id.productModeDesc)

        productName.text = refundDetailsEntity.productName
        productModeDesc.text = refundDetailsEntity.productModeDesc
        KtGlideUtils.loadByGlide(
            this,
            refundDetailsEntity.productImg,
            productImg
        )
        commodityView.layoutParams = layoutParams
        return commodityView
    }

    /**
     * Clears and hides the bottom bar on every call so repeated loads never stack buttons;
     * statuses not matched below leave it empty and hidden.
     */
    private fun addOrderDetailsFoot(refundDetailsEntity: KtRefundDetailsEntity) {
        findViewById<LinearLayout>(R.id.mLinOrderDetailsFoot).removeAllViews()
        findViewById<LinearLayout>(R.id.mLinOrderDetailsFoot).visibility = View.GONE
        when (refundDetailsEntity.status) {
            -4, -2 -> {
                findViewById<LinearLayout>(R.id.mLinOrderDetailsFoot).visibility = View.VISIBLE
                KtOrderStartUtils.addBottomActionGrayView(
                    this,
                    "平台客服",
                    View.OnClickListener {
                        // Confirming opens the dialer with the number filled in through
                        // ACTION_DIAL; the user still has to place the call.
                        KtCommentDialogUtils.showCommentDialogWithCallbacks(
                            this@KtRefundDetailsActivity,
                            "平台客服",
                            "000-12345678",
                            "取消",
                            "确定"
                        ) {
                            val dialIntent = Intent(Intent.ACTION_DIAL)
                            val phoneNum = "00012345678"
                            val data: Uri = Uri.parse("tel:$phoneNum")
                            dialIntent.data = data
                            startActivity(dialIntent)
                        }

                    },
                    findViewById(R.id.mLinOrderDetailsFoot)
                )
            }

            -3, -1, 1, 2, 202, 203 -> {
                findViewById<LinearLayout>(R.id.mLinOrderDetailsFoot).visibility = View.GONE
            }

            // Statuses 100, 101 and 201 get a revoke button and a modify button.
            100, 101, 201 -> {
                findViewById<LinearLayout>(R.id.mLinOrderDetailsFoot).visibility = View.VISIBLE
                KtOrderStartUtils.addBottomActionGrayView(
                    this,
                    "撤销申请",
                    View.OnClickListener {
                        // This dialog has no callback of its own; its confirm button reaches
                        // onRightDialogListener through the listener set in onResume.
                        KtCommentDialogUtils.showCommentDialog(
                            this@KtRefundDetailsActivity,
                            "撤销申请",
                            "确定要撤销申请售后吗？",
                            "取消",
                            "确定"
                        )
                    },
                    findViewById(R.id.mLinOrderDetailsFoot)
                )
                KtOrderStartUtils.addBottomActionRedView(
                    this,
                    "修改申请",
                    View.OnClickListener {
                        // Reopens the apply screen for this order line in edit mode, passing the
                        // state, refundId and whether orderStatus differs from 1.
                        ShopMallJumpUtils.mJumpApplyRefund(
                            this,
                            refundDetailsEntity.orderDetailId,
                            refundDetailsEntity.state,
                            intent.getIntExtra("refundId", 0),
                            refundDetailsEntity.orderStatus != 1
                        )
                    },
                    findViewById(R.id.mLinOrderDetailsFoot)
                )
            }
        }
    }

    /**
     * Cancel only closes the dialog.
     */
    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    /**
     * Confirm closes the dialog and sends the revoke request for this refundId;
     * afterRevokeApplySuccess then reloads the details.
     */
    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        afterSalesViewModel.afterRevokeApply(
            intent.getIntExtra(
                "refundId",
                0
            ), true
        )
    }

}
