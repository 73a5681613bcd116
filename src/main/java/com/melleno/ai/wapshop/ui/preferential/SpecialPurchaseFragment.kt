/*
 * Shows a paged two-column grid of products for one category, whose id is passed in through the
 * fragment arguments set by getInstance. On first resume the recycler and adapter are built first,
 * then the model is created and page 1 is requested, and only then is the model's success data
 * observed. The shared pageNum field decides what a result does: on page 1 it replaces the list,
 * and on later pages it is appended. Pull-to-refresh sets pageNum back to 1, and the load-more
 * footer adds 1 to it before requesting again with the same category.
 */
package com.melleno.ai.wapshop.ui.preferential

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.model.KtADProductModel
import com.melleno.ai.wapshop.ui.preferential.adapter.SpecialPurchaseAdapter

import kotlinx.android.synthetic.main.shop_base_fragment_recycler.*

/**
 * 优惠-特卖
 */
class SpecialPurchaseFragment : KtBaseFragment() {


    private lateinit var specialPurchaseAdapter: SpecialPurchaseAdapter
    lateinit var adProductModel: KtADProductModel
    // Page number sent with each request and read again when a result arrives; for example, two
    // load-more triggers after the first load request page 3.
    var pageNum = 1
    companion object {
        /**
         * The category id is kept in the arguments Bundle and read back later with a default of 0.
         */
        fun getInstance(categoryId:Int): SpecialPurchaseFragment {
            val f = SpecialPurchaseFragment()
            val b = Bundle()
            b.putInt("categoryId",categoryId)
            f.arguments = b
            return f
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shop_base_fragment_recycler, container, false)
    }

    // The order is needed because the observer uses the adapter built in initView and the lateinit
    // model created in initViewModel.
    override fun onFirstResume() {
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun initView() {
        initRecycler()
    }

    override fun initViewModel() {
        pageNum = 1
        adProductModel = KtADProductModel(context)
        val bundle = arguments
        if (null != bundle) {
            val categoryId = bundle.getInt("categoryId", 0)
            // The request is only made when arguments exist; without them the list stays empty.
            adProductModel.appADProduct(pageNum, 3, categoryId, false)
        }
    }

    override fun bindViewModel() {
        adProductModel.adProductListSuccess.observe(this, Observer {
            // An empty first page shows the empty view without clearing the adapter, while later
            // pages are appended even when empty.
            if (pageNum <= 1) {
                if (it.list.isNullOrEmpty()) {
                    customRecycler.emptyView = KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_goods, "暂无相关商品~")
                } else {
                    specialPurchaseAdapter.clear()
                    specialPurchaseAdapter.addAll(it.list)
                }
            } else {
                specialPurchaseAdapter.addAll(it.list)
            }
        })
    }
    private fun initRecycler() {
        //初始化分类条目信息
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener {
            // After the one-second delay the view check skips the reload if the view is gone, and
            // the spinner stops right after the request is sent, not when the data arrives.
            refreshLayout.postDelayed({
                if (view == null) return@postDelayed
                pageNum = 1
                val bundle = arguments
                if (null != bundle) {
                    val categoryId = bundle.getInt("categoryId", 0)
                    adProductModel.appADProduct(pageNum, 3, categoryId, false)
                }
                refreshLayout.isRefreshing = false
            }, 1000)
        }
        customRecycler.setBackgroundResource(R.drawable.bg_goods)
        specialPurchaseAdapter = SpecialPurchaseAdapter(context!!)
        val mGridLayoutManager = GridLayoutManager(context, 2)
        // The lookup is given 2 spans to match the layout manager's two columns.
        mGridLayoutManager.spanSizeLookup = specialPurchaseAdapter
            .obtainGridSpanSizeLookUp(2)
        customRecycler.layoutManager = mGridLayoutManager
        customRecycler.adapter = specialPurchaseAdapter
        customRecycler.setProgressView(R.layout.base_loading_recy)
        specialPurchaseAdapter.setMore(R.layout.view_more, object: RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                customRecycler.postDelayed({
                    // The page is only counted up once the delay has passed, so it changes one
                    // second after the footer appears.
                    pageNum++
                    val bundle = arguments
                    if (null != bundle) {
                        val categoryId = bundle.getInt("categoryId", 0)
                        adProductModel.appADProduct(pageNum, 3, categoryId, false)
                    }
                }, 1000)
            }

            override fun onMoreClick() {

            }
        })

        specialPurchaseAdapter.setError(R.layout.view_error_foot, object :RecyclerArrayAdapter.OnErrorListener{
            override fun onErrorShow() {

            }

            override fun onErrorClick() {
                specialPurchaseAdapter.resumeMore()
            }
        })
        specialPurchaseAdapter.setNoMore(R.layout.view_nomore)
    }

}
