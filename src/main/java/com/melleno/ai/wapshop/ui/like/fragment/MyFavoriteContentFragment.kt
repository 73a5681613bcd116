/*
 * Shows the user's collected content as a two-column paged grid inside a pull-to-refresh layout.
 * On first resume it wires the refresh listener, builds the adapter with load-more, error and
 * no-more footers, creates the view model and requests page 1, then observes the success and error
 * streams. pageNum is shared by every path: refresh resets it to 1, the load-more footer raises
 * it, and a failed later page lowers it again, so the observers use it to decide whether results
 * replace or extend the list.
 */
package com.melleno.ai.wapshop.ui.like.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.model.KtReleaseViewModel
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.like.adapter.MyFavoriteContentAdapter
import kotlinx.android.synthetic.main.shop_base_fragment_recycler.*

/**
 * 我的收藏  -  其他列表  -  收藏内容列表
 */
class MyFavoriteContentFragment : KtBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.shop_base_fragment_recycler, container, false)

    // initRecycler must run before bindViewModel because both observers use the lateinit adapter.
    override fun onFirstResume() {
        setListener()
        initRecycler()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        //设置下拉刷新颜色
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        //下拉刷新监听
        refreshLayout.setOnRefreshListener {
            refreshLayout.postDelayed({
                // The callback runs a second later, possibly after the view is destroyed, so it
                // stops before touching the views.
                if (view == null) return@postDelayed
                pageNum = 1
                releaseViewModel.vipMemberCollectList(pageNum, false)
                refreshLayout.isRefreshing = false
            }, 1000)
        }
    }

    private lateinit var myFavoriteContentAdapter: MyFavoriteContentAdapter

    private fun initRecycler() {
        val mGridLayoutManager = GridLayoutManager(context, 2)
        myFavoriteContentAdapter = MyFavoriteContentAdapter(context ?: throw NullPointerException())
        // The span count 2 passed here matches the layout manager's.
        mGridLayoutManager.spanSizeLookup = myFavoriteContentAdapter.obtainGridSpanSizeLookUp(2)

        customRecycler.layoutManager = mGridLayoutManager
        customRecycler.adapter = myFavoriteContentAdapter
        //设置进度View
        customRecycler.setProgressView(R.layout.base_loading_recy)
        myFavoriteContentAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                customRecycler.postDelayed({
                    // pageNum goes up before the request. If that page fails, the error observer
                    // lowers it again, so page 3 failing leaves pageNum at 2 and the next load
                    // retries page 3.
                    pageNum++
                    releaseViewModel.vipMemberCollectList(pageNum, false)
                }, 1000)
            }

            override fun onMoreClick() {

            }
        })
        myFavoriteContentAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {

            }

            override fun onErrorClick() {
                // Undoes the pauseMore call made when a later page fails, so loading more can
                // start again.
                myFavoriteContentAdapter.resumeMore()
            }
        })
        myFavoriteContentAdapter.setNoMore(R.layout.view_nomore)
    }

    /** 分页数 */
    private var pageNum = 1
    private lateinit var releaseViewModel: KtReleaseViewModel

    override fun initViewModel() {
        pageNum = 1
        releaseViewModel = KtReleaseViewModel(context, null)
        releaseViewModel.vipMemberCollectList(pageNum, false)
    }

    override fun bindViewModel() {
        releaseViewModel.vipMemberCollectListErrors.observe(this, Observer {
            // Only a failed first page replaces the list with an empty view showing the error
            // message.
            if (pageNum > 1) {
                pageNum--
                myFavoriteContentAdapter.pauseMore()
                return@Observer
            }
            customRecycler.setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_goods, it))
        })
        releaseViewModel.vipMemberCollectListSuccess.observe(this, Observer {
            // A first page, whether the initial load or a refresh, clears the adapter before
            // adding, so refreshed items replace the old ones.
            if (pageNum <= 1) {
                if (it.isNullOrEmpty()) {
                    customRecycler.setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_goods, "暂无相关喜欢内容~"))
                } else {
                    myFavoriteContentAdapter.clear()
                    myFavoriteContentAdapter.addAll(it)
                }
            } else {
                // Each later page is appended after the items already shown.
                myFavoriteContentAdapter.addAll(it)
            }
        })
    }
}
