/*
 * Shows the consultation history for one refund, requested by the id in the "refundId" intent
 * extra, which falls back to 0 when the extra is missing. onCreate wires the listeners, builds the
 * list and its adapter, creates the view model and starts the first request, then observes the
 * result. Each result clears the adapter and then either fills it or sets an empty-state image
 * with a message. Pull-to-refresh repeats the same request after a one-second delay.
 */
package com.melleno.ai.wapshop.ui.order.refund.consult

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtPopupWindowRight
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.refund.consult.adapter.KtConsultHistoryAdapter
import com.melleno.ai.wapshop.ui.order.refund.model.KtAfterSalesViewModel

/**
 * 协商历史
 * */
class KtConsultHistoryActivity : KtBaseActivity() {

    lateinit var afterSalesViewModel: KtAfterSalesViewModel
    private lateinit var consultHistoryAdapter: KtConsultHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consult_history)

        initImmersionBar()
        setListener()
        // initView must run before bindViewModel, because the observer uses the lateinit adapter
        // that initRecyclerView creates.
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        //下拉刷新
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // The spinner is turned off as soon as the request is made, not when its data arrives.
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed(Runnable {
                afterSalesViewModel.afterSalesConsult(intent.getIntExtra("refundId", 0))
                findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, 1000)

        }

        findViewById<ImageView>(R.id.mImgRightMoreOperations).setOnClickListener {
            KtPopupWindowRight.showAsActivity(this, findViewById<ImageView>(R.id.mImgRightMoreOperations))
        }
    }

    override fun initView() {
        initRecyclerView()
    }

    override fun initViewModel() {
        afterSalesViewModel = KtAfterSalesViewModel(this, null)
        // The same refund id lookup is used here and in the refresh listener, so both always load
        // the same record.
        afterSalesViewModel.afterSalesConsult(intent.getIntExtra("refundId", 0))
    }

    override fun bindViewModel() {
        afterSalesViewModel.afterSalesConsultSuccess.observe(this, {
            // Clearing first makes each result replace the list rather than append to it, so a
            // refresh does not duplicate rows.
            consultHistoryAdapter.clear()
            if (it == null || it.isEmpty()) {
                // A null result is handled the same way as an empty list.
                findViewById<KtCustomRecyclerView>(R.id.recyclerViewConsult).setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(this, R.drawable.default_img_no_record, "您还没有相关记录~"))

            } else {
                consultHistoryAdapter.addAll(it)
            }
        })
    }

    private fun initRecyclerView() {
        consultHistoryAdapter = KtConsultHistoryAdapter(this)
        findViewById<KtCustomRecyclerView>(R.id.recyclerViewConsult).layoutManager = LinearLayoutManager(this)
        findViewById<KtCustomRecyclerView>(R.id.recyclerViewConsult).adapter = consultHistoryAdapter
        findViewById<KtCustomRecyclerView>(R.id.recyclerViewConsult).setProgressView(R.layout.base_loading_recy)

    }

}
