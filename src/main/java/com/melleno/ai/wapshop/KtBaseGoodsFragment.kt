/*
 * Shows a two-column grid of shop products for the productSetting stored in the fragment
 * arguments, loading them page by page through KtShopDetailsModel. On first resume the model is
 * built and page 1 requested, an observer on shopInfoProductSuccess is attached, and then the
 * adapter and recycler are set up. Each result goes to the shared adapter, while the load-more
 * footer raises pageNum and requests the next page. The observer uses the lateinit adapter, so
 * initRecycler must have run before the first result arrives.
 */
package com.melleno.ai.wapshop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.entity.KtADProductListEntity
import com.melleno.ai.wapshop.ui.shop.details.model.KtShopDetailsModel

class KtBaseGoodsFragment : KtBaseFragment() {
    /**
     * Page numbers start at 1; the request and the observer share this value, so it decides
     * whether a result replaces or extends the list.
     */
    private var pageNum: Int //页码
    private lateinit var shopMallHostAdapter: ShopMallHostAdapter
    private lateinit var shopDetailsMode: KtShopDetailsModel

    init {
        this.pageNum = 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shop_base_fragment_recycler, container, false)
    }

    override fun onFirstResume() {
        initViewModel()
        bindViewModel()
        initRecycler()
    }

    override fun initViewModel() {
        pageNum = 1
        shopDetailsMode = KtShopDetailsModel(context, null)
        arguments?.let {
            val productSetting = it.getInt("productSetting")
            // With no arguments no request is made; a missing key makes getInt return 0.
            shopDetailsMode.appShopInfoProduct(0, 3, pageNum, productSetting, 16, false)
        }
    }

    override fun bindViewModel() {

        shopDetailsMode.shopInfoProductSuccess.observe(this, Observer<KtADProductListEntity> {
            // Page 1 replaces the list and later pages append; an empty first page shows the empty
            // view, which drops the earlier items.
            if (pageNum <= 1) {
                // isNullOrEmpty also treats a null list as empty.
                if (it.list.isNullOrEmpty()) {
                    view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_goods, "您还没有相关商品~"))
                } else {
                    shopMallHostAdapter.clear()
                    shopMallHostAdapter.addAll(it.list)
                }
            } else {
                shopMallHostAdapter.addAll(it.list)
            }
        })
    }


    private fun initRecycler() {

        //商铺商品列表
        shopMallHostAdapter = context?.let { ShopMallHostAdapter(it) }!!
        val mGridLayoutManager = GridLayoutManager(context, 2)
        mGridLayoutManager.spanSizeLookup = shopMallHostAdapter.obtainGridSpanSizeLookUp(2)
        view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).layoutManager = mGridLayoutManager
        view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).adapter = shopMallHostAdapter
        view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).setProgressView(R.layout.base_loading_recy)
        shopMallHostAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).postDelayed({
                    // pageNum rises before the request is sent, so the observer sees a value above
                    // 1 and appends, e.g. the first footer show requests page 2.
                    pageNum += 1
                    // Falls back to 0 when arguments are gone, which matches getInt's default for
                    // a missing key.
                    shopDetailsMode.appShopInfoProduct(0, 3, pageNum, arguments?.getInt("productSetting") ?: 0, 16, false)
                }, 1000)
            }

            override fun onMoreClick() {}
        })
        shopMallHostAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {

            }

            override fun onErrorClick() {
                shopMallHostAdapter.resumeMore()
            }
        })
        shopMallHostAdapter.setNoMore(R.layout.view_nomore)
    }


    companion object {
        /**
         * The value travels in the arguments Bundle, which Android restores when it re-creates the
         * fragment, instead of in a constructor parameter.
         */
        fun getInstance(productSetting: Int): KtBaseGoodsFragment {
            val fragment = KtBaseGoodsFragment()
            val b = Bundle()
            b.putInt("productSetting", productSetting)
            fragment.arguments = b
            return fragment
        }
    }
}
