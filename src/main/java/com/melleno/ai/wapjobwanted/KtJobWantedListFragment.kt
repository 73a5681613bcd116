/*
 * Shows a paged list of job-wanted entries loaded through KtReleaseViewModel.getVipContentVip.
 * onFirstResume wires the refresh listener, builds the adapter, creates the view model and fires
 * the first request, then attaches the observers, so the adapter exists before any result is
 * handled. pageNum is the shared paging state: refresh and login reset it to 1, scrolling to the
 * footer raises it, and a failed later page lowers it again. The fragment is an EventBus
 * subscriber from onCreateView until onDestroyView, so a login event reloads page 1.
 */
package com.melleno.ai.wapjobwanted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapcomment.model.KtReleaseViewModel
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapjobwanted.adapter.KtJobWantedListAdapter
import kotlinx.android.synthetic.main.job_base_fragment_recycler.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtJobWantedListFragment : KtBaseFragment() {
    private lateinit var ktJobWantedListAdapter: KtJobWantedListAdapter
    internal lateinit var releaseViewModel: KtReleaseViewModel
    internal var pageNum = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // onCreateView can run again on the same instance after onDestroyView, and EventBus throws
        // if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return inflater.inflate(R.layout.job_base_fragment_recycler, container, false)
    }

    override fun onFirstResume() {
        setListener()
        initRecycler()
        initViewModel()
        bindViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun loginToken(event: LocalLoginEvent) {
        // A login event can arrive before onFirstResume has created the view model; touching the
        // lateinit field then would throw.
        if (!::releaseViewModel.isInitialized) return
        pageNum = 1
        releaseViewModel.getVipContentVip(pageNum, 0, false)
    }

    override fun setListener() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener {
            refreshLayout.postDelayed(
                    {
                        // The refresh work runs a second later; if the view was destroyed
                        // meanwhile, the synthetic view references are gone, so it stops.
                        if (view == null) return@postDelayed
                        pageNum = 1
                        releaseViewModel.getVipContentVip(pageNum, 0, false)
                        refreshLayout.isRefreshing = false
                    }, 1000)
        }
    }

    private fun initRecycler() {
        // Throws if the fragment is no longer attached to a context.
        ktJobWantedListAdapter = KtJobWantedListAdapter(context ?: throw NullPointerException())
        jobCustomRecycler.layoutManager = LinearLayoutManager(context)
        jobCustomRecycler.adapter = ktJobWantedListAdapter
        jobCustomRecycler.setProgressView(R.layout.base_loading_recy)
        ktJobWantedListAdapter.setMore(
                R.layout.view_more,
                object : RecyclerArrayAdapter.OnMoreListener {
                    override fun onMoreShow() {
                        jobCustomRecycler.postDelayed(
                                {
                                    // The page number rises before the request, and the error
                                    // observer rolls it back if that page fails.
                                    pageNum++
                                    releaseViewModel.getVipContentVip(pageNum, 0, false)
                                }, 1000)
                    }

                    override fun onMoreClick() {}
                })
        ktJobWantedListAdapter.setError(R.layout.view_error_foot,
                object : RecyclerArrayAdapter.OnErrorListener {
                    override fun onErrorShow() {}
                    // After a failed page, tapping the error footer resumes load-more paging.
                    override fun onErrorClick() {
                        ktJobWantedListAdapter.resumeMore()
                    }

                })
        ktJobWantedListAdapter.setNoMore(R.layout.view_nomore)
    }

    override fun initViewModel() {
        pageNum = 1
        releaseViewModel = KtReleaseViewModel(context, null)
        releaseViewModel.getVipContentVip(pageNum, 0, false)
    }

    override fun bindViewModel() {
        releaseViewModel.getVipContentVipSuccess.observe(this, Observer {
            // A page of 1 or less means a fresh load: results replace the list, or an empty view
            // is shown. After three pages, a refresh sets pageNum to 1, so the new result clears
            // the list.
            if (pageNum <= 1) {
                if (it.list.isNullOrEmpty()) {
                    jobCustomRecycler.setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_order_forms, "暂无相关求职信息~"))
                } else {
                    ktJobWantedListAdapter.clear()
                    ktJobWantedListAdapter.addAll(it.list)
                }
            } else {
                ktJobWantedListAdapter.addAll(it.list)
            }
        })
        releaseViewModel.getVipContentVipErrors.observe(this, Observer {
            // If page 3 fails, pageNum drops back to 2 and the footer pauses, so a retry asks for
            // page 3 again; only a first-page failure shows the error view with the message.
            if (pageNum > 1) {
                pageNum--
                ktJobWantedListAdapter.pauseMore()
                return@Observer
            }
            jobCustomRecycler.setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_neterror, it + "~"))
        })
    }
}
