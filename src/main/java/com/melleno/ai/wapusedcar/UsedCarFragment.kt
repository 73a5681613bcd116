/*
 * Shows a paged list of used-car VIP content with pull-to-refresh and load-more. Setup runs on
 * first resume, and every fetch goes through getVipContentVip with the current pageNum. The shared
 * pageNum decides whether a result replaces or appends the list. It also decides whether an error
 * rolls back a page or shows an error empty view. A LocalLoginEvent reloads from page one, but
 * only once the view model exists.
 */
package com.melleno.ai.wapusedcar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.entity.vip.KtVipContentListEntity
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapcomment.model.KtReleaseViewModel
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import kotlinx.android.synthetic.main.fragment_used_car.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UsedCarFragment : KtBaseFragment() {

    lateinit var releaseViewModel: KtReleaseViewModel
    private lateinit var dataAdapter: UsedCarAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onCreate already registers, so this check keeps onCreateView from registering the same
        // subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return inflater.inflate(R.layout.fragment_used_car, container, false)
    }

    /**
     * One-based page counter that refresh, load-more, login reload and both observers read and
     * change.
     */
    var pageNum = 1
    /**
     * initViewModel must run before bindViewModel, because bindViewModel observes
     * releaseViewModel's data.
     */
    override fun onFirstResume() {
        setListener()
        initRecycler()
        initViewModel()
        bindViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun loginToken(event: LocalLoginEvent) {
        // A login event that arrives before first resume is ignored, since the first load fetches
        // page 1 anyway.
        if (!::releaseViewModel.isInitialized) return
        pageNum = 1
        releaseViewModel.getVipContentVip(pageNum, 1, false)
    }

    override fun setListener() {
        refreshLayout.setColorSchemeResources(
            R.color.colorRed2
        )
        refreshLayout.setOnRefreshListener {
            // The reload waits 1000 ms and is skipped if the view has been destroyed in the
            // meantime. The spinner is cleared as soon as the request is issued, not when data
            // arrives.
            refreshLayout.postDelayed(Runnable {
                if (view == null) return@Runnable
                pageNum = 1
                releaseViewModel.getVipContentVip(pageNum, 1, false)
                refreshLayout.isRefreshing = false
            }, 1000)
        }
    }

    private fun initRecycler() {
        dataAdapter = context?.let { UsedCarAdapter(it) }!!
        mUsedCarRecycler.layoutManager = LinearLayoutManager(context)
        mUsedCarRecycler.adapter = dataAdapter
        mUsedCarRecycler.setProgressView(R.layout.base_loading_recy)
        dataAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                mUsedCarRecycler.postDelayed(Runnable {
                    // The page count goes up before the request. For example, at page 2 this asks
                    // for page 3, and a failure makes the error observer step back to 2.
                    pageNum++
                    releaseViewModel.getVipContentVip(
                        pageNum,
                        1,
                        false
                    )
                }, 1000)
            }

            override fun onMoreClick() {
            }
        })
        dataAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
                override fun onErrorShow() {
                }

                override fun onErrorClick() {
                    // Resuming the load-more footer shows it again, which calls onMoreShow and
                    // retries the next page.
                    dataAdapter.resumeMore()
                }
            })
        dataAdapter.setNoMore(R.layout.view_nomore)
    }

    override fun initViewModel() {
        pageNum = 1
        releaseViewModel = KtReleaseViewModel(context, null)
        releaseViewModel.getVipContentVip(pageNum, 1, false)
    }

    override fun bindViewModel() {
        releaseViewModel.getVipContentVipSuccess.observe(this, Observer<KtVipContentListEntity> {
            // On the first page, an empty result sets the empty view without clearing old items. A
            // non-empty result replaces the list.
            if (pageNum <= 1) { // 是第一页
                if (it.list.isNullOrEmpty()) {
                    mUsedCarRecycler.setEmptyView(
                        KtRecyclerEmptyViewUtils.addImgEmptyView(
                            context,
                            R.drawable.default_img_no_order_forms,
                            "暂无相关二手车信息~"
                        )
                    )
                } else {
                    dataAdapter.clear()
                    dataAdapter.addAll(it.list)
                }
            } else { // 第二页以上
                // Later pages append to what is already shown.
                dataAdapter.addAll(it.list)
            }
        })
        releaseViewModel.getVipContentVipErrors.observe(this, Observer<String> {
            // A failure past page 1 undoes the increment and pauses load-more, which shows the
            // error footer. A first-page failure shows the message in the empty view instead.
            if (pageNum > 1) {
                pageNum--
                dataAdapter.pauseMore()
                return@Observer
            }
            mUsedCarRecycler.setEmptyView(
                KtRecyclerEmptyViewUtils.addImgEmptyView(
                    context,
                    R.drawable.default_img_neterror,
                    it + "~"
                )
            )
        })
    }
}
