/*
 * Shows shop search results as a paged list with pull-to-refresh, filled by a view model that
 * reports results and error messages through two observed streams. onFirstResume builds the
 * recycler and footers, sets the refresh listener, creates the view model with a first-page
 * request, then attaches observers, so the view model exists before anything reads it. pageNum is
 * shared state: search events and refresh reset it to 1, load-more raises it after a one-second
 * delay, and a failed later page lowers it again. The "shopName" argument is the query for every
 * request except the search event's own.
 */
package com.melleno.ai.wapshop.ui.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtSearchContentEvent
import com.melleno.ai.wapshop.ui.search.adapter.KtSearchShopAdapter
import com.melleno.ai.wapshop.ui.search.entity.KtSearchShopEntity
import com.melleno.ai.wapshop.ui.search.model.KtSearchViewModel
import kotlinx.android.synthetic.main.shop_base_fragment_recycler.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtSearchShopFragment : KtBaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets a search event that arrives before the view exists still store the
        // new query; onCreateView registers again once onDestroyView has unregistered.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Priority 1 makes EventBus deliver this before default-priority subscribers on the main
     * thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun searchContentKey(event: KtSearchContentEvent) {
        pageNum = 1
        moreRequestGen++
        searchContent = event.searchContent
        // Refreshes and later pages then search the new shop name.
        arguments?.putString("shopName", event.searchContent)
        // Before onFirstResume the view model does not exist yet, and initViewModel's first
        // request then picks up the stored argument.
        if (!::searchViewModel.isInitialized) return
        searchViewModel.getSearchAppShopResult(pageNum, searchContent, true)
    }

    private var searchContent: String? = null
    private lateinit var searchShopAdapter: KtSearchShopAdapter
    private lateinit var searchViewModel: KtSearchViewModel
    private var pageNum = 1
    // Bumped by each new first-page request, so a pending load-more from before it is dropped.
    private var moreRequestGen = 0

    companion object {
        fun getInstance(shopName: String): KtSearchShopFragment {
            val fragment = KtSearchShopFragment()
            val b = Bundle()
            b.putString("shopName", shopName)
            fragment.arguments = b
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.shop_base_fragment_recycler, container, false)
    }

    override fun onFirstResume() {
        initView()
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun initView() {
        initRecycler()
    }

    override fun setListener() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The reload runs a second later, and the view check skips it if the view was
                // destroyed in the meantime.
                refreshLayout.postDelayed({
                    if (view == null) return@postDelayed
                    moreRequestGen++
                    pageNum = 1
                    searchViewModel.getSearchAppShopResult(pageNum, arguments?.getString("shopName"), false)
                    refreshLayout.isRefreshing = false
                }, 1000)
            }
        })
    }

    private fun initRecycler() {
        searchShopAdapter = KtSearchShopAdapter(context!!)
        customRecycler.layoutManager = LinearLayoutManager(context)
        customRecycler.adapter = searchShopAdapter
        customRecycler.setProgressView(R.layout.base_loading_recy)
        searchShopAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                // The generation is captured when the footer shows. If a refresh or new search
                // bumps it during the delay, the queued request is dropped. For example, gen 2 is
                // captured, a refresh makes it 3, and pageNum is not raised.
                val gen = moreRequestGen
                customRecycler.postDelayed({
                    if (gen != moreRequestGen) return@postDelayed
                    pageNum++
                    searchViewModel.getSearchAppShopResult(pageNum, arguments?.getString("shopName"), false)
                }, 1000)
            }

            override fun onMoreClick() {}
        })
        searchShopAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {}

            // pageNum was already stepped back by the error observer, so the next onMoreShow after
            // resumeMore asks for the failed page again.
            override fun onErrorClick() {
                searchShopAdapter.resumeMore()
            }
        })
        searchShopAdapter.setNoMore(R.layout.view_nomore)
    }

    override fun initViewModel() {
        pageNum = 1
        // The view model is created here rather than at construction, so searchContentKey must
        // check isInitialized before using it.
        searchViewModel = KtSearchViewModel(context)
        searchViewModel.getSearchAppShopResult(pageNum, arguments?.getString("shopName"), false)
    }

    override fun bindViewModel() {
        searchViewModel.getSearchAppShopResultSuccess.observe(this, Observer<KtSearchShopEntity> { entity ->
            if (pageNum <= 1) {
                if (entity.list.isNullOrEmpty()) {
                    customRecycler.setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_search_result, "暂无搜索结果~"))
                } else {
                    searchShopAdapter.clear()
                    searchShopAdapter.addAll(entity.list)
                }
            } else {
                searchShopAdapter.addAll(entity.list)
            }
        })
        searchViewModel.getSearchAppShopResultErrors.observe(this, Observer<String> { message ->
            if (pageNum > 1) {
                pageNum--
                searchShopAdapter.pauseMore()
                return@Observer
            }
            customRecycler.setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_neterror, "$message~"))
        })
    }
}
