/*
 * Shows a paged, refreshable list of recommended products for one category, loaded through
 * KtADProductModel. The category id is stored in the fragment arguments by getInstance and is read
 * again for every request. On first resume the list is set up, the model is created and page 1 is
 * requested, and then an observer merges each result into the adapter. Pull-to-refresh sets
 * pageNum back to 1, and the adapter's load-more footer raises it, so pageNum decides how each
 * response is merged.
 */
package com.melleno.ai.wapshop.ui.goodrecom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.model.KtADProductModel
import com.melleno.ai.wapshop.ui.goodrecom.adapter.GoodRecommendAdapter

class GoodRecommendFragment: KtBaseFragment() {

    private lateinit var goodRecommendAdapter: GoodRecommendAdapter
    private lateinit var adProductModel: KtADProductModel
    /**
     * Page number of the most recent request, starting at 1. The observer reads it when a response
     * arrives to choose between replacing and appending.
     */
    private var pageNum: Int = 1


    companion object {
        fun getInstance(categoryId: Int): GoodRecommendFragment {
            val instance = GoodRecommendFragment()
            val bundle = Bundle()
            bundle.putInt("categoryId",categoryId)
            instance.arguments = bundle
            return instance
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shop_base_fragment_recycler, parent, false)
    }

    /**
     * Order matters: initView creates goodRecommendAdapter and initViewModel creates
     * adProductModel. Both lateinit fields must be set before bindViewModel observes the model and
     * the observer uses the adapter.
     */
    override fun onFirstResume() {
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun initView() {
        initGoodRecycler()
    }

    override fun initViewModel() {
        pageNum =1
        adProductModel = KtADProductModel(context)
        arguments?.apply {
            // If the argument is missing, category 0 is requested.
            val categoryId = getInt("categoryId",0)
            adProductModel.appADProduct(pageNum,2,categoryId,false)
        }
    }

    override fun bindViewModel() {
        adProductModel.getADProductListSuccess().observe(this, Observer {
            // For a page-1 response, an empty list installs the "no goods" empty view and leaves
            // the adapter as it is. Otherwise the old items are cleared, so a refresh that returns
            // 5 items shows exactly those 5. Later pages are appended, so page 3 adds onto pages 1
            // and 2.
            if(pageNum<=1){
                if(it.list.isNullOrEmpty()){
                    requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).emptyView = KtRecyclerEmptyViewUtils.addImgEmptyView(context,R.drawable.default_img_no_goods,"暂无相关商品~")
                } else {
                    goodRecommendAdapter.clear()
                    goodRecommendAdapter.addAll(it.list)
                }
            } else {
                goodRecommendAdapter.addAll(it.list)
            }
        })
    }

    //初始化商品推荐列表
    private fun initGoodRecycler() {

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({
                // The delayed block can run after the view has been destroyed, and requireView
                // would then throw. Returning early avoids that.
                if (view == null) return@postDelayed
                pageNum = 1
                arguments?.apply {
                    val categoryId = getInt("categoryId",0)
                    adProductModel.appADProduct(pageNum,2,categoryId,false)
                }
                // The refresh spinner is hidden one second after the pull, right after the request
                // is sent, not when the response arrives.
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, 1000L)
        }

        goodRecommendAdapter = GoodRecommendAdapter(context!!)
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).addItemDecoration(BaseCommentApplication.getRecyclerViewDivider(R.drawable.inset_recyclerview_div))
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).adapter = goodRecommendAdapter
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).setProgressView(R.layout.base_loading_recy)

        goodRecommendAdapter.setMore(R.layout.view_more,object : RecyclerArrayAdapter.OnMoreListener{

            override fun onMoreShow() {
                requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).postDelayed({
                    // pageNum is raised before the request, so the observer sees a value above 1
                    // and appends the new page.
                    pageNum++
                    arguments?.apply {
                        val categoryId = getInt("categoryId",0)
                        adProductModel.appADProduct(pageNum,2,categoryId,false)
                    }

                }, 1000L)
            }

            override fun onMoreClick() {}
        })
        goodRecommendAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {}

            // Tapping the error footer calls resumeMore on the adapter so that loading more can be
            // tried again.
            override fun onErrorClick() {
                goodRecommendAdapter.resumeMore()
            }
        })
        goodRecommendAdapter.setNoMore(R.layout.view_nomore)
    }

}
