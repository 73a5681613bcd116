/*
 * Shows the user's withdrawal records in a list that can be pulled to refresh. onCreate sets up
 * the listeners and the recycler adapter before creating the view model and binding its observers,
 * because the observers write into the adapter. Every load, first or refreshed, replaces the whole
 * list with the returned records. An empty result or an error swaps in an empty view with an image
 * and a message.
 */
package com.melleno.ai.wapuser.withdrawal

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.brokerage.model.KtMyBrokerageViewModel
import com.melleno.ai.wapuser.withdrawal.adapter.KtWithdrawalRecordAdapter

/**
 * 提现记录
 */
class KtWithdrawalRecordActivity : KtBaseActivity() {
    private lateinit var withdrawalRecordAdapter: KtWithdrawalRecordAdapter
    /**
     * Created in initViewModel; the refresh listener set up earlier only reads it when a pull
     * happens, after onCreate has finished.
     */
    internal lateinit var myBrokerageViewModel: KtMyBrokerageViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_record)
        initImmersionBar()
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        //返回
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        //设置刷新颜色
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // After a one-second delay the records are requested again and the spinner is stopped
            // at once, without waiting for the reply to arrive.
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({
                myBrokerageViewModel.getUserBrokerageWithdraw(false)
                findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, 1000)
        }
    }

    override fun initView() {
        initRecycler()
    }

    //初始化recyclerView
    private fun initRecycler() {
        withdrawalRecordAdapter = KtWithdrawalRecordAdapter(this)
        findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).adapter = withdrawalRecordAdapter
        findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).setProgressView(R.layout.base_loading_recy)
        // Tapping the error footer asks the adapter to resume loading more items.
        withdrawalRecordAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }

            override fun onErrorClick() {
                withdrawalRecordAdapter.resumeMore()
            }
        })
        withdrawalRecordAdapter.setNoMore(R.layout.view_nomore)

    }

    override fun initViewModel() {
        myBrokerageViewModel = KtMyBrokerageViewModel(this)
        // Issues the first load; its result reaches the observers bound in bindViewModel.
        myBrokerageViewModel.getUserBrokerageWithdraw(false)
    }

    override fun bindViewModel() {
        //成功 空
        myBrokerageViewModel.getUserBrokerageWithdrawSuccess.observe(this@KtWithdrawalRecordActivity, {
            // Null and empty lists both show the empty view, which drops the rows of an earlier
            // load.
            if (it == null || it.isEmpty()) {
                findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).setEmptyView(
                    KtRecyclerEmptyViewUtils.addImgEmptyView(
                        this,
                        R.drawable.default_img_no_goods,
                        "您还没有提现记录~"
                    )
                )
            } else {
                // Clearing before adding means a refresh replaces the old rows instead of
                // appending to them.
                withdrawalRecordAdapter.clear()
                withdrawalRecordAdapter.addAll(it)
            }
        })
        //失败
        myBrokerageViewModel.getUserBrokerageWithdrawErrors.observe(this@KtWithdrawalRecordActivity, {
            // The error text is shown with a trailing "~", e.g. a message "timeout" appears as
            // "timeout~".
            findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).setEmptyView(
                KtRecyclerEmptyViewUtils.addImgEmptyView(
                    this,
                    R.drawable.default_img_neterror,
                    it + "~"
                )
            )
        })
    }


}
