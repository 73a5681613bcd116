/*
 * Shows a paged list of refund and after-sale orders and lets the user delete one. onCreate builds
 * the views and adapter, creates KtAfterSalesViewModel, requests page 1 and then observes three
 * results from it: list loaded, list failed and order deleted. pageNum is shared by every path:
 * pull-to-refresh resets it to 1, the adapter's load-more footer raises it, and the error observer
 * lowers it again. A delete runs in order: the adapter button stores the row and entity, a confirm
 * dialog opens, and its right button sends the delete request.
 */
package com.melleno.ai.wapshop.ui.order.refund

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.utils.KtPopupWindowRight
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.refund.adapter.KtRefundAfterSaleAdapter
import com.melleno.ai.wapshop.ui.order.refund.entity.KtRefundAfterSaleEntity
import com.melleno.ai.wapshop.ui.order.refund.entity.KtRefundAfterSaleListEntity
import com.melleno.ai.wapshop.ui.order.refund.listener.KtAfterButListener
import com.melleno.ai.wapshop.ui.order.refund.model.KtAfterSalesViewModel

/**
 * description 退款/售后列表
 */

class KtRefundAfterSaleActivity : KtBaseActivity(), KtDialogOnListener {

    /**
     * Page last requested. A value of 1 makes a success replace the whole list, while a higher
     * value makes it append to the list.
     */
    var pageNum = 1
    /**
     * Row index of the order awaiting deletion, written by the adapter button callback and read by
     * the delete-success observer.
     */
    private var  position = 0
    /**
     * Order awaiting deletion, set before the confirm dialog opens, and its id is sent when the
     * user confirms.
     */
    private lateinit var refundAfterSaleListEntity: KtRefundAfterSaleListEntity
    private lateinit var ktRefundAfterSaleAdapter: KtRefundAfterSaleAdapter
    private lateinit var afterSalesViewModel: KtAfterSalesViewModel

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shop_base_tab_title_recycler)

        initImmersionBar()
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override
    fun onResume() {
        super.onResume()
        // Re-registering on each resume points the dialog buttons back at this activity, so they
        // reach onLeftDialogListener and onRightDialogListener here.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override
    fun setListener() {
        findViewById<SuperTextView>(R.id.mStvBaseTitle).text = "退款/售后"
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)
        // After a 1000 ms delay the list resets to page 1 and is fetched again, and the spinner is
        // hidden right after the request is sent, not when data arrives.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({
            pageNum = 1
            afterSalesViewModel.getAfterSalesList(pageNum)
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        }, 1000) }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        RxOnClickUtils.setOnClickListener(View.OnClickListener{ view ->
            if (view.id == R.id.mImgRightMoreOperations) {
                KtPopupWindowRight.showAsActivity(this, findViewById<ImageView>(R.id.mImgRightMoreOperations))
            }
        }, findViewById<ImageView>(R.id.mImgRightMoreOperations))
    }

    override
    fun initView() {
        initRecyclerView()
    }

    override
    fun initViewModel() {
        pageNum = 1
        // Page 1 is requested here, and the observers that use the adapter are attached in
        // bindViewModel, which runs after initView has created that adapter.
        afterSalesViewModel = KtAfterSalesViewModel(this, null)
        afterSalesViewModel.getAfterSalesList(pageNum)
    }

    override
    fun bindViewModel() {
        afterSalesViewModel.deleteAfterOrderSuccess.observe(this, Observer {
            BamToast.showText(this@KtRefundAfterSaleActivity, "删除成功！")
            // Removes the row saved by the button callback, then notifies a change at that same
            // index.
            ktRefundAfterSaleAdapter.remove(position)
            ktRefundAfterSaleAdapter.notifyItemChanged(position)
        })
        afterSalesViewModel.getAfterSalesErrors.observe(this, Observer{ s ->
            if (pageNum > 1) {
                pageNum--
                ktRefundAfterSaleAdapter.pauseMore()
                return@Observer
            }
            // A failure on the first page shows the network error image with the message, and a
            // null message would throw at the !! operator.
            val noData = KtRecyclerEmptyViewUtils.addImgEmptyView(this@KtRefundAfterSaleActivity, R.drawable.default_img_neterror, s!!)
            findViewById<KtCustomRecyclerView>(R.id.baseCustomRecycler).emptyView = noData
        })
        afterSalesViewModel.getAfterSalesSuccess.observe(this, Observer{ ktRefundAfterSaleEntity: KtRefundAfterSaleEntity? ->
                if (pageNum <= 1){
                    if (ktRefundAfterSaleEntity!!.list.isNullOrEmpty()) {
                        val noData = KtRecyclerEmptyViewUtils.addImgButEmptyView(this@KtRefundAfterSaleActivity,
                                R.drawable.default_img_no_goods, "您还没有相关订单~", "去购物")
                        val mStvEmptyBut:SuperTextView = noData.findViewById(R.id.mStvEmptyBut)
                        findViewById<KtCustomRecyclerView>(R.id.baseCustomRecycler).emptyView = noData
                        mStvEmptyBut.setOnClickListener {
                            KtJumpComUriUtils.getRoutingMain(this@KtRefundAfterSaleActivity, 1)
                        }
                    } else {
                        ktRefundAfterSaleAdapter.clear()
                        ktRefundAfterSaleAdapter.addAll(ktRefundAfterSaleEntity.list)
                    }
                } else {
                    // Later pages are appended below the rows already shown.
                    ktRefundAfterSaleAdapter.addAll(ktRefundAfterSaleEntity!!.list)
                }
        })
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        ktRefundAfterSaleAdapter = KtRefundAfterSaleAdapter(this)
        findViewById<KtCustomRecyclerView>(R.id.baseCustomRecycler).setLayoutManager(LinearLayoutManager(this))
        findViewById<KtCustomRecyclerView>(R.id.baseCustomRecycler).addItemDecoration(BaseCommentApplication.getRecyclerViewDivider(R.drawable.inset_recyclerview_10div))
        findViewById<KtCustomRecyclerView>(R.id.baseCustomRecycler).adapter = ktRefundAfterSaleAdapter
        findViewById<KtCustomRecyclerView>(R.id.baseCustomRecycler).setProgressView(R.layout.base_loading_recy)
        ktRefundAfterSaleAdapter.setCommentListener(object : KtAfterButListener {
            // The row and entity are saved here because the user's choice returns later through
            // onRightDialogListener, not through this call.
            override fun onButAfterListener(refundAfterSaleListEntity: KtRefundAfterSaleListEntity, position: Int) {
                this@KtRefundAfterSaleActivity.position = position
                this@KtRefundAfterSaleActivity.refundAfterSaleListEntity = refundAfterSaleListEntity
                KtCommentDialogUtils.showCommentDialog(this@KtRefundAfterSaleActivity, "删除订单",
                        "确定要删除该笔订单吗？删除后不可恢复。", "取消", "确定")
            }
        })
        // When the load-more footer appears, the next page is requested after 1000 ms.
        ktRefundAfterSaleAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                findViewById<KtCustomRecyclerView>(R.id.baseCustomRecycler).postDelayed({
                    pageNum++
                    afterSalesViewModel.getAfterSalesList(pageNum)
                }, 1000)
            }

            override fun onMoreClick() {}
        })
        ktRefundAfterSaleAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }
            override fun onErrorClick() {
                ktRefundAfterSaleAdapter.resumeMore()
            }
        })
        // Footer layout for when no more pages can be loaded.
        ktRefundAfterSaleAdapter.setNoMore(R.layout.view_nomore)
    }

    override
    fun onLeftDialogListener(dialog: Dialog) {
        // Cancel only closes the dialog, and the saved row is left untouched.
        dialog.dismiss()
    }

    override
    fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // Sends the delete for the saved order, and on success the deleteAfterOrderSuccess
        // observer removes the saved row.
        afterSalesViewModel.deleteAfterOrder(refundAfterSaleListEntity.id, true)
    }
}
