/*
 * Shows a two-column, paged grid of products for one category, whose id comes from the arguments
 * set by getInstance. On first resume it wires pull-to-refresh, builds the grid and its adapter,
 * creates the model and requests page 1, then observes the model's success and error results. The
 * shared pageNum drives everything: refresh sets it to 1, scrolling to the load-more footer adds
 * one, and a failed later page takes one back. The success observer uses it to decide between
 * replacing and appending the list.
 */
package com.melleno.ai.wapshop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.entity.KtADProductListEntity
import com.melleno.ai.wapshop.model.KtADProductModel

/**
 * 标签页对应商品列表fragment
 */


class KtTabClassGoodsFragment : KtBaseFragment() {

    private lateinit var hostAdapter: ShopMallHostAdapter
    /**
     * Page numbers start at 1; the observers treat any value up to 1 as a first page.
     */
    private var pageNum = 1
    private lateinit var adProductModel: KtADProductModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_class_goods, container, false)
    }

    override fun onFirstResume() {

        // initView must run before bindViewModel so that hostAdapter exists when a result arrives;
        // adProductModel is only used by the refresh listener inside its delayed callback.
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun initView() {

        initHostRecycler()
    }

    override fun initViewModel() {

        pageNum = 1
        adProductModel = KtADProductModel(context)
        val bundle = arguments
        if (bundle != null) {
            val categoryId = bundle.getInt("categoryId", 0)
            // With no arguments, no request is made; a missing key requests category 0.
            adProductModel.getAppProductList(categoryId, "", 0, "", pageNum)
        }
    }

    override fun bindViewModel() {

        adProductModel.getGetAppProductListSuccess().observe(
            this,
            Observer<KtADProductListEntity> { productList ->
                if (pageNum <= 1) {
                    // An empty first page only sets the empty view, which drops the items
                    // already shown.
                    if (productList.list == null || productList.list.isEmpty()) {
                        view!!.findViewById<KtCustomRecyclerView>(R.id.shopHostRecycler).setEmptyView(
                            KtRecyclerEmptyViewUtils.addImgEmptyView(this.context, R.drawable.default_img_no_goods, "暂无推荐商品")
                        )
                    } else {
                        // Clearing first makes a refreshed page 1 replace the old items instead of
                        // being appended after them.
                        hostAdapter.clear()
                        hostAdapter.addAll(productList.list)
                    }
                } else {
                    // Pages after the first are appended to the items already in the adapter.
                    hostAdapter.addAll(productList.list)
                }
            })

        adProductModel.getGetAppProductListErrors().observe(this, Observer<String> { errorMessage ->
            if (pageNum > 1) {
                // Rolls the page back so that the next load-more asks for the same page again. For
                // example, if page 3 fails, pageNum returns to 2 and the next onMoreShow requests
                // 3 again.
                pageNum--
                hostAdapter.pauseMore()
                return@Observer
            }
            // A failed first page shows the error image with the message; a null message would
            // throw here.
            view!!.findViewById<KtCustomRecyclerView>(R.id.shopHostRecycler).setEmptyView(
                KtRecyclerEmptyViewUtils.addImgEmptyView(
                    this.context,
                    R.drawable.default_img_neterror,
                    errorMessage!!
                )
            )
        })
    }

    override fun setListener() {

        //刷新
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // The request waits one second after the pull gesture.
            view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed(
            {
                // Stops here if the view was destroyed during the delay.
                if (view == null) return@postDelayed
                pageNum = 1
                val bundle = arguments
                if (bundle != null) {
                    val categoryId = bundle.getInt("categoryId", 0)
                    adProductModel.getAppProductList(categoryId, "", 0, "", pageNum)
                }
                // The spinner stops as soon as the request is sent, not when its result arrives.
                view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, 1000)
        }
    }

    /**
     * 初始化推荐商品对象
     */
    private fun initHostRecycler() {
        //商品分类
        hostAdapter = ShopMallHostAdapter(context!!)
        val gridLayoutManager = GridLayoutManager(context, 2)
        // The adapter decides the span of each position within the two columns.
        gridLayoutManager.spanSizeLookup = hostAdapter.obtainGridSpanSizeLookUp(2)
        view!!.findViewById<KtCustomRecyclerView>(R.id.shopHostRecycler).setLayoutManager(gridLayoutManager)
        view!!.findViewById<KtCustomRecyclerView>(R.id.shopHostRecycler)!!.setAdapter(hostAdapter)
        view!!.findViewById<KtCustomRecyclerView>(R.id.shopHostRecycler).setProgressView(R.layout.base_loading_recy)
        hostAdapter.setMore(
            R.layout.view_more,
            object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    view!!.findViewById<KtCustomRecyclerView>(R.id.shopHostRecycler)!!.postDelayed({
                        // pageNum is incremented even when there are no arguments and no request
                        // is sent.
                        pageNum++
                        val bundle = arguments
                        if (bundle != null) {
                            val categoryId = bundle.getInt("categoryId", 0)
                            adProductModel.getAppProductList(categoryId, "", 0, "", pageNum)
                        }
                    }, 1000)
                }

                override fun onMoreClick() {

                }
            })
        hostAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {

            }

            override fun onErrorClick() {
                // Clicking the error footer calls resumeMore on the adapter.
                hostAdapter.resumeMore()
            }
        })
        hostAdapter.setNoMore(R.layout.view_nomore)
    }

    companion object {

        /**
         * Stores categoryId in the arguments, where initViewModel, refresh and load-more read it
         * back.
         */
        fun getInstance(categoryId: Int): KtTabClassGoodsFragment {
            val fragment = KtTabClassGoodsFragment()
            val b = Bundle()
            b.putInt("categoryId", categoryId)
            fragment.arguments = b
            return fragment
        }
    }

}
