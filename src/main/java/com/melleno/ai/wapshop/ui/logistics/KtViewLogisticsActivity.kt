/*
 * Shows an order's tracking number and its logistics events, first capped at four rows and then
 * expanded on request. onCreate wires the "more" button and creates the adapter before it requests
 * data from the view model and observes the result. Each result is cached in listLogisticsList,
 * and the observer shows the first four entries plus the "more" button when there are more than
 * four. A click on "more" sets isShowMore, hides the button and appends the remaining cached
 * entries. The observer fills the adapter only while isShowMore is false, so that flag is state
 * shared between the click handler and the observer.
 */
package com.melleno.ai.wapshop.ui.logistics

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.logistics.adapter.KtViewLogisticsAdapter
import com.melleno.ai.wapshop.ui.logistics.entity.ExInfo
import com.melleno.ai.wapshop.ui.logistics.entity.KtViewLogisticsEntity
import com.melleno.ai.wapshop.ui.logistics.model.KtViewLogisticsViewModel
import java.util.ArrayList

/**
 * 查看物流信息
 */
class KtViewLogisticsActivity : KtBaseActivity() {
    private lateinit var viewLogisticsAdapter: KtViewLogisticsAdapter//适配器
    private lateinit var viewLogisticsViewModel: KtViewLogisticsViewModel//视图模型
    /**
     * Set to true after "more" is clicked; the observer adds rows only while it is false.
     */
    private var isShowMore = false
    /**
     * Keeps the latest exInfo so the click handler can append entries past the fourth without
     * another request.
     */
    private var listLogisticsList: List<ExInfo> = ArrayList()//物流列表

    // Activity创建
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_tracking)
        initImmersionBar()
        setListener()
        // The adapter is created here, before bindViewModel registers the observer that clears and
        // fills it.
        initView()
        initViewModel()
        bindViewModel()
    }

    // 此处为设置各种监听
    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() } //导航返回
        RxOnClickUtils.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    // Appends only indices 4 and above, because the observer already added 0 to 3;
                    // with 7 entries this adds 4, 5 and 6.
                    R.id.tv_more -> try {
                        isShowMore = true
                        findViewById<SuperTextView>(R.id.tv_more).visibility = View.GONE
                        if (listLogisticsList.size > 4) {
                            for (i in listLogisticsList.indices) {
                                if (i >= 4) {
                                    viewLogisticsAdapter.add(listLogisticsList[i])
                                }
                            }
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }
        }, findViewById(R.id.tv_more))
    }

    // 此处为控件的初始化
    override fun initView() {
        initRecyclerView()
    }

    // 此处为视图模型的触发
    override fun initViewModel() {
        viewLogisticsViewModel = KtViewLogisticsViewModel(this)
        // orderId defaults to 0 and is sent as "0". A missing or non-positive returnsId is sent as
        // an empty string, otherwise as its decimal text.
        viewLogisticsViewModel.logisticsInfo(
                intent.getIntExtra("orderId", 0).toString(),
                if (intent.getIntExtra("returnsId", 0) <= 0) ""
                else intent.getIntExtra("returnsId", 0).toString()
        )
    }

    // 此处为视图记录绑定触发
    override fun bindViewModel() {
        viewLogisticsViewModel.logisticsInfoSuccess.observe(this, object : Observer<KtViewLogisticsEntity> {
            override fun onChanged(viewLogisticsEntity: KtViewLogisticsEntity?) {
                try {
                    // A null result throws here, and the catch below prints the error, leaving the
                    // list and text unchanged.
                    listLogisticsList = viewLogisticsEntity!!.exInfo
                    findViewById<SuperTextView>(R.id.tv_track_number).text = viewLogisticsEntity.companyName + "：" + viewLogisticsEntity.expressNo

                    // 填充数据
                    viewLogisticsAdapter.clear()
                    if (!isShowMore) {
                        // With 6 entries, indices 0 to 3 are added and "more" is shown; with 4 or
                        // fewer, all entries are added and "more" stays hidden.
                        if (listLogisticsList.size > 4) {
                            for (i in listLogisticsList.indices) {
                                if (i < 4) {
                                    viewLogisticsAdapter.add(listLogisticsList[i])
                                }
                            }
                            findViewById<SuperTextView>(R.id.tv_more).visibility = View.VISIBLE
                        } else {
                            viewLogisticsAdapter.addAll(listLogisticsList)
                            findViewById<SuperTextView>(R.id.tv_more).visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    // 列表初始化
    private fun initRecyclerView() {
        // The adapter is lateinit, so it must be created here before the observer or the click
        // handler touches it.
        viewLogisticsAdapter = KtViewLogisticsAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView_track).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_track).adapter =viewLogisticsAdapter
    }

}
