/*
 * Shows a category's products in a paged list with pull-to-refresh and load-more. getInstance puts
 * the category id into the fragment's arguments. On first resume, the fragment sets up the list
 * and its adapter, requests page 1 from KtADProductModel, and then observes the model's success
 * LiveData. pageNum is shared by the refresh handler, the load-more handler and the observer. The
 * two handlers set it before each request, and the observer reads it to decide whether to replace
 * the list or append to it.
 */
package com.melleno.ai.wapshop.ui.newproducts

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
import com.melleno.ai.wapshop.entity.KtADProductListEntity
import com.melleno.ai.wapshop.model.KtADProductModel
import com.melleno.ai.wapshop.ui.newproducts.adapter.NewProductsDayAdapter

class NewProductsDayFragment : KtBaseFragment() {
    private lateinit var adProductModel: KtADProductModel
    private lateinit var newProductsDayAdapter: NewProductsDayAdapter//适配器
    /**
     * Holds the page most recently requested, not the page just received. The observer reads its
     * value at the moment a result arrives.
     */
    var pageNum = 1//页码

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shop_base_fragment_recycler, container, false)
    }

    /**
     * The order matters. initView must create the adapter and initViewModel must create
     * adProductModel before bindViewModel reads both lateinit fields.
     */
    override fun onFirstResume() {
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun initView() {
        initRecycler()
    }

    override fun initViewModel() {
        // Resets to the first page, so the result replaces the list instead of being appended.
        pageNum = 1//页码
        adProductModel = KtADProductModel(context)
        val arguments = arguments
        // If the fragment was not created through getInstance, no request is sent and the list
        // stays empty.
        if (arguments != null) {
            // A missing key gives 0 as the category id.
            val categoryId = arguments.getInt("categoryId", 0)
            adProductModel.appADProduct(pageNum, 1, categoryId, false)
        }
    }

    override fun bindViewModel() {
        //列表
        adProductModel.getADProductListSuccess().observe(this, object : Observer<KtADProductListEntity> {
            override fun onChanged(entity: KtADProductListEntity) {
                // For example, after a refresh pageNum is 1, so the result replaces the items.
                // After two load-more calls it is 3, so the result is appended.
                if (pageNum <= 1) {//第一页
                    // An empty first page only sets the empty view, which drops the earlier
                    // items.
                    if (entity.list.isNullOrEmpty())//数据为空
                        view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_goods, "暂无相关商品~"))
                    else {
                        newProductsDayAdapter.clear()
                        newProductsDayAdapter.addAll(entity.list)
                    }
                } else {//多页加载
                    // Later pages skip the empty check, so an empty page appends nothing and shows
                    // no empty view.
                    newProductsDayAdapter.addAll(entity.list)
                }
            }
        })
    }

    private fun initRecycler() {
        //下拉刷新
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Waits 1000 ms before resetting the page and requesting again.
                view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed(object : Runnable {
                    override fun run() {
                        pageNum = 1//页码
                        val arguments = arguments
                        if (arguments != null) {
                            val categoryId = arguments.getInt("categoryId", 0)
                            adProductModel.appADProduct(pageNum, 1, categoryId, false)
                        }
                        // Stops the spinner right after the request is sent, before any result
                        // arrives. The safe calls cover the case where the view is gone after the
                        // delay.
                        view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false//结束刷新动画
                    }
                }, 1000L
                )
            }
        })
        // Throws if the fragment has no context at this point.
        newProductsDayAdapter = context?.let { NewProductsDayAdapter(it) }!!
        //设置layoutManager
        view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).layoutManager = LinearLayoutManager(context)
        //分割线
        view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).addItemDecoration(BaseCommentApplication.getRecyclerViewDivider(R.drawable.inset_recyclerview_div))
        view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).adapter = newProductsDayAdapter
        //设置加载进度View
        view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).setProgressView(R.layout.base_loading_recy)
        // onMoreShow runs when the adapter shows the "more" footer. After a 1000 ms delay, it
        // advances the page and requests it.
        newProductsDayAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).postDelayed(object : Runnable {
                    override fun run() {
                        // The page moves forward before the request, so the observer sees, for
                        // example, 2 and appends.
                        pageNum++//页码
                        val arguments = arguments
                        if (arguments != null) {
                            val categoryId = arguments.getInt("categoryId", 0)
                            adProductModel.appADProduct(pageNum, 1, categoryId, false)
                        }
                    }
                }, 1000L)
            }

            override fun onMoreClick() {

            }
        })
        newProductsDayAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }

            override fun onErrorClick() {
                // Tapping the error footer hands control back to the adapter's resumeMore. No
                // request is sent from here.
                newProductsDayAdapter.resumeMore()
            }
        })
        newProductsDayAdapter.setNoMore(R.layout.view_nomore)
    }

    companion object {
        /**
         * Stores the id under "categoryId", the same key that initViewModel, the refresh handler
         * and the load-more handler read back.
         */
        fun getInstance(categoryId: Int): NewProductsDayFragment {
            val newProductsDayFragment =
                    NewProductsDayFragment()
            val dayFragment = Bundle()
            dayFragment.putInt("categoryId", categoryId)
            newProductsDayFragment.arguments = dayFragment
            return newProductsDayFragment
        }
    }
}
