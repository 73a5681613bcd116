/*
 * Shows a paged list of advertised products for one category in a pull-to-refresh recycler. The
 * category id travels from getInstance through the fragment arguments into every appADProduct
 * request, each asking for five items a page. Setup waits for the first resume. The adapter and
 * the model must exist before the model's result is observed, and the shared pageNum decides
 * whether a result replaces the list or is appended to it.
 */
package com.melleno.ai.wapshop.ui.seckill

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.entity.KtADProductListEntity
import com.melleno.ai.wapshop.model.KtADProductModel
import com.melleno.ai.wapshop.ui.seckill.adapter.TimeLimitedAdapter
import kotlinx.android.synthetic.main.shop_base_fragment_recycler.*

class TimeLimitedFragment : KtBaseFragment() {

    companion object {
        /**
         * Stores categoryId under the key that every request reads back; a fragment built without
         * this key requests category 0.
         */
        fun getInstance(categoryId:Int): TimeLimitedFragment {
            val fragment = TimeLimitedFragment()
            val b = Bundle()
            b.putInt("categoryId", categoryId)
            fragment.arguments = b

            return fragment
        }
    }

    lateinit var adProductModel: KtADProductModel

    private lateinit var timeLimitedAdapter: TimeLimitedAdapter

    // Page index shared by refresh, load-more and the observer, where 1 means the first page.
    var pageNum = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.shop_base_fragment_recycler, container, false)
    }

    // Order matters: bindViewModel uses the model created in initViewModel, and the observer fills
    // the adapter created in initView.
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
        arguments?.let {
            val categoryId = it.getInt("categoryId", 0)
            adProductModel.appADProduct(pageNum, 5, categoryId, false)
        }
    }

    override fun bindViewModel() {
        adProductModel.getADProductListSuccess().observe(this,
            Observer<KtADProductListEntity> { entity ->
                if (pageNum <= 1) {
                    if (entity.list.isNullOrEmpty()) {
                        customRecycler.setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_goods, "暂无相关商品~"))
                    } else {
                        timeLimitedAdapter.clear()
                        timeLimitedAdapter.addAll(entity.list)
                    }
                } else {
                    // Later pages append, so with five per page, pageNum 3 adds items 11 to 15
                    // after the first ten.
                    timeLimitedAdapter.addAll(entity.list)
                }
            })
    }

    private fun initRecycler() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener {
            // After a one-second delay the reload is skipped if the view is already gone;
            // otherwise it restarts from page 1.
            refreshLayout.postDelayed({
                if (view == null) return@postDelayed
                pageNum = 1
                arguments?.let {
                    val categoryId = it.getInt("categoryId", 0)
                    adProductModel.appADProduct(pageNum, 5, categoryId, false)
                }
                // The spinner stops as soon as the request is issued, not when its result arrives.
                refreshLayout.isRefreshing = false
            }, 1000)
        }

        timeLimitedAdapter = TimeLimitedAdapter(context!!)

        customRecycler.layoutManager = LinearLayoutManager(context)

        customRecycler.adapter = timeLimitedAdapter

        customRecycler.setProgressView(R.layout.base_loading_recy)

        timeLimitedAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                customRecycler.postDelayed({
                    // pageNum rises before the request, so the observer takes the append branch
                    // for the new page.
                    pageNum++
                    arguments?.let {
                        val categoryId = it.getInt("categoryId", 0)
                        adProductModel.appADProduct(pageNum, 5, categoryId, false)
                    }
                }, 1000)
            }

            override fun onMoreClick() {

            }
        })

        timeLimitedAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {

            }

            override fun onErrorClick() {
                // Restores the load-more footer, whose onMoreShow then requests the next page
                // again.
                timeLimitedAdapter.resumeMore()
            }
        })

        timeLimitedAdapter.setNoMore(R.layout.view_nomore)
    }

}
