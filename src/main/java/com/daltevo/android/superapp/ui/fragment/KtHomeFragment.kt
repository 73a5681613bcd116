/*
 * Shows a paged, two-column grid of home videos with pull-to-refresh, a load-more footer and a
 * tap-to-retry error footer. Setup waits for onFirstResume. The adapter, listeners and view model
 * are created there, and the view model's first-page request is sent. Refresh and a
 * LocalLoginEvent from EventBus both reload page 1. Load-more asks for the next page. The two
 * LiveData observers use the shared pageNum to choose between replacing the list, appending to it,
 * or showing an empty or error view.
 */
package com.daltevo.android.superapp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import kotlinx.android.synthetic.main.home_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtHomeFragment : KtBaseFragment() {


    private lateinit var mainTabViewModel: KtMainTabViewModel
    /**
     * The page of the latest request. Every request sets it first, because the observers read it
     * to decide whether a result replaces the list or is appended.
     */
    private var pageNum = 1

    private lateinit var adapter: KtHomeAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_fragment, container, false)
    }

    /**
     * The order matters: initView creates the adapter the listeners use, and initViewModel must
     * run before bindViewModel reads the view model's LiveData.
     */
    override fun onFirstResume() {
        initView()
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events reach this fragment across view
        // recreation.
        EventBus.getDefault().register(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun loginToken(event: LocalLoginEvent) {
        // A login event can arrive before onFirstResume, when reading the lateinit view model
        // would throw.
        if (!::mainTabViewModel.isInitialized) return
        pageNum = 1
        mainTabViewModel.getHomeContentVideo(pageNum, "")

    }

    override fun setListener() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshLayout.postDelayed(object : Runnable {
                    override fun run() {
                        // After the one-second delay the view may already be destroyed, and
                        // refreshLayout could not be reached.
                        if (view == null) return
                        pageNum = 1
                        mainTabViewModel.getHomeContentVideo(pageNum, "")
                        // The spinner stops as soon as the request is sent, not when its result
                        // arrives.
                        refreshLayout.isRefreshing = false
                    }
                }, 1000)
            }
        })

    }

    override fun initView() {
        adapter = KtHomeAdapter(context!!)
        val mGridLayoutManager = GridLayoutManager(context, 2)
        // The adapter decides how many of the two columns each item takes.
        mGridLayoutManager.spanSizeLookup = adapter.obtainGridSpanSizeLookUp(2) as GridLayoutManager.SpanSizeLookup
        mRecyclerView.layoutManager = mGridLayoutManager
        mRecyclerView.adapter = adapter
        mRecyclerView.setProgressView(R.layout.skeleton_home_recommend)
        adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                mRecyclerView.postDelayed(object : Runnable {
                    override fun run() {
                        // The page number goes up before the request. For example, with page 1
                        // shown, this asks for page 2.
                        pageNum++
                        mainTabViewModel.getHomeContentVideo(pageNum, "")
                    }
                }, 1000)
            }

            override fun onMoreClick() {
            }
        })
        adapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {}
            override fun onErrorClick() {
                // Resuming load-more sends a new request through onMoreShow for the page after the
                // one the error observer restored.
                adapter.resumeMore()
            }
        })
        adapter.setNoMore(R.layout.view_nomore)
    }

    override fun initViewModel() {
        pageNum = 1
        mainTabViewModel = KtMainTabViewModel(context)
        mainTabViewModel.getHomeContentVideo(pageNum, "")

    }

    override fun bindViewModel() {
        //推荐视频——加载成功
        mainTabViewModel.getHomeContentVideoSuccess.observe(this, Observer {
            // Pages at or below 1 are a fresh load. An empty result shows the empty view, and
            // anything else replaces the adapter's contents.
            if (pageNum <= 1) {
                if (it.list.isNullOrEmpty()) {
                    mRecyclerView.setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(
                        context,
                        R.drawable.default_img_no_order_forms,
                        "暂无相关推荐视频~"
                    ))
                } else {
                    adapter.clear()
                    adapter.addAll(it.list)
                }
            } else {
                adapter.addAll(it.list)
            }

        })
        //推荐视频——加载失败
        mainTabViewModel.getHomeContentVideoErrors.observe(this, Observer {
            if (pageNum > 1) {
                // Undo the increment from onMoreShow. If page 3 fails, pageNum goes back to 2, so
                // a retry asks for page 3 again.
                pageNum--
                adapter.pauseMore()
                return@Observer
            }
            // A failed first page has no list to keep, so the error text is shown as the empty
            // view.
            mRecyclerView.setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(
                context,
                R.drawable.default_img_neterror,
                "$it~"
            ))
        })
    }
}
