/*
 * Shows one shop's products that match a typed keyword in a two-column grid, and reloads them
 * through KtShopDetailsModel. A reload happens when the keyword is submitted, a sort tab is
 * tapped, the list is pulled down, a KtShopScreenEvent arrives, or the load-more footer appears.
 * Every query reads the shared pageNum, optionId and clickType fields plus the "shopId" intent
 * extra. Each trigger except load-more resets pageNum to 1 first. Results arrive on
 * shopInfoSearchSuccess, whose observer replaces the list when pageNum is at most 1 and appends
 * otherwise. In onCreate, bindViewModel must follow initViewModel because it observes the model
 * created there.
 */
package com.melleno.ai.wapshop.ui.shop.search

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ShopMallHostAdapter
import com.melleno.ai.wapshop.entity.KtADProductListEntity
import com.melleno.ai.wapshop.ui.shop.details.model.KtShopDetailsModel
import com.melleno.ai.wapshop.ui.shop.search.entity.KtShopScreenEvent

import kotlinx.android.synthetic.main.activity_shop_search.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtShopSearchActivity : KtBaseActivity() {

    private lateinit var ktShopMallHostAdapter: ShopMallHostAdapter
    private lateinit var shopDetailsModel: KtShopDetailsModel
    /**
     * One-based page index. New queries reset it to 1 and only onMoreShow raises it, so the
     * observer can use it to choose between replacing and appending.
     */
    private var pageNum = 1
    /**
     * Zero means no filter. Only values above 0 are sent, as a string; otherwise the query gets
     * null.
     */
    private var optionId = 0
    /**
     * Sort code sent with every query: 4 comprehensive, 1 sales volume, 3 price, 2 newest. The
     * default 4 matches the tab first shown as selected.
     */
    private var clickType = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_search)
        initImmersionBar()
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    /**
     * Main-thread subscriber with priority 1. A new filter option restarts paging at 1 and keeps
     * the current keyword and sort.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun shopCheckOptionId(event: KtShopScreenEvent) {
        optionId = event.optionId
        pageNum = 1
        shopDetailsModel.selectProductByKeyWord(
            edtKekWord.text.toString().trim(),
            if (optionId > 0) optionId.toString() else null,
            clickType,
            pageNum,
            intent.getIntExtra("shopId", 0),
            false)
    }

    override fun setListener() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        // The reload runs after a 1000 ms delay. The spinner is cleared right after the request is
        // issued, not when data comes back.
        refreshLayout.setOnRefreshListener {
            refreshLayout.postDelayed({
                pageNum = 1
                shopDetailsModel.selectProductByKeyWord(
                    edtKekWord.text.toString().trim(),
                    if (optionId > 0) optionId.toString() else null,
                    clickType,
                    pageNum,
                    intent.getIntExtra("shopId", 0),
                    false)
                refreshLayout.isRefreshing = false
            }, 1000)
        }
        shopToolbar.setNavigationOnClickListener { onBackPressed() }
        // One listener serves all five views. Each sort tab passes its code to initClickBg, which
        // stores it, reloads and restyles the tabs.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.comprehensive -> { //综合
                    initClickBg(4)
                }
                R.id.tvSalesVolume -> { //销量
                    initClickBg(1)
                }
                R.id.tvPrice -> { //价格
                    initClickBg(3)
                }
                R.id.tvNewest -> { //最新
                    initClickBg(2)
                }
                // Opens the filter screen for the same shopId. The chosen option comes back here
                // as a KtShopScreenEvent.
                R.id.mStvShopScreen -> {
                    startActivity(
                        Intent(this, KtShopScreenActivity::class.java)
                            .putExtra("shopId", intent.getIntExtra("shopId", 0)))
                }
            }
        }, mStvShopScreen, comprehensive, tvSalesVolume, tvPrice, tvNewest)
        // Accepts the search action or IME_NULL, as a hardware Enter key sends. Requiring a null
        // event or ACTION_DOWN stops the key-up from firing a second query. Returning true
        // consumes the action.
        edtKekWord.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_NULL)
                && (event == null || event.action == KeyEvent.ACTION_DOWN)) {
                // Puts the loading view back before the fresh first page replaces the list.
                ktRecyclerView!!.setProgressView(R.layout.base_loading_recy)
                pageNum = 1
                shopDetailsModel.selectProductByKeyWord(
                    edtKekWord.text.toString().trim(),
                    if (optionId > 0) optionId.toString() else null,
                    clickType,
                    pageNum,
                    intent.getIntExtra("shopId", 0),
                    false)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun initView() {
        initRecycler()
    }

    override fun initViewModel() {
        // First load with whatever the keyword field holds at creation, using the default sort and
        // no filter.
        pageNum = 1
        shopDetailsModel = KtShopDetailsModel(this, null)
        shopDetailsModel.selectProductByKeyWord(
            edtKekWord.text.toString().trim(),
            if (optionId > 0) optionId.toString() else null,
            clickType,
            pageNum,
            intent.getIntExtra("shopId", 0),
            false)
    }

    override fun bindViewModel() {
        // A page at 1 or below means a fresh query, so old items are dropped. For example, after
        // two load-mores pageNum is 3, and the result is appended to the items of pages 1 and 2.
        shopDetailsModel.shopInfoSearchSuccess.observe(this, Observer<KtADProductListEntity> {
            if (pageNum <= 1) {
                // An empty or null first page clears the list and shows the no-results image and
                // text.
                if (null == it.list || it.list!!.isEmpty()) {
                    ktShopMallHostAdapter.clear()
                    ktRecyclerView!!.setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(this, R.drawable.default_img_no_search_result, "暂无搜索结果~"))
                } else {
                    ktShopMallHostAdapter.clear()
                    ktShopMallHostAdapter.addAll(it.list)
                }
            } else {
                ktShopMallHostAdapter.addAll(it.list)
            }
        })
    }

    /**
     * The parameter shadows the field, so this.clickType is what stores it. Unlike the other
     * calls, this query passes true as its last argument. The selected tab then gets a 1f red
     * stroke, light red fill and red text, and the other three get no stroke, grey fill and dark
     * text. Codes outside 1–4 still query but leave the styling unchanged.
     */
    private fun initClickBg(clickType: Int) {
        pageNum = 1
        this.clickType = clickType
        shopDetailsModel.selectProductByKeyWord(
            edtKekWord.text.toString().trim(),
            if (optionId > 0) optionId.toString() else null,
            clickType,
            pageNum,
            intent.getIntExtra("shopId", 0),
            true)
        if (clickType == 1) {
            tvSalesVolume.setStrokeWidth(1f)
            tvSalesVolume.solid = Color.parseColor("#FEF2F2")
            tvSalesVolume.setTextColor(Color.parseColor("#F22626"))
            tvSalesVolume.strokeColor = Color.parseColor("#F22626")
            tvNewest.setStrokeWidth(0f)
            tvPrice.setStrokeWidth(0f)
            comprehensive.setStrokeWidth(0f)
            tvNewest.solid = Color.parseColor("#F9F9F9")
            tvNewest.setTextColor(Color.parseColor("#333333"))
            tvPrice.solid = Color.parseColor("#F9F9F9")
            tvPrice.setTextColor(Color.parseColor("#333333"))
            comprehensive.solid = Color.parseColor("#F9F9F9")
            comprehensive.setTextColor(Color.parseColor("#333333"))
        } else if (clickType == 2) {
            tvNewest.setStrokeWidth(1f)
            tvNewest.solid = Color.parseColor("#FEF2F2")
            tvNewest.setTextColor(Color.parseColor("#F22626"))
            tvNewest.strokeColor = Color.parseColor("#F22626")
            tvSalesVolume.setStrokeWidth(0f)
            tvPrice.setStrokeWidth(0f)
            comprehensive.setStrokeWidth(0f)
            tvSalesVolume.solid = Color.parseColor("#F9F9F9")
            tvSalesVolume.setTextColor(Color.parseColor("#333333"))
            tvPrice.solid = Color.parseColor("#F9F9F9")
            tvPrice.setTextColor(Color.parseColor("#333333"))
            comprehensive.solid = Color.parseColor("#F9F9F9")
            comprehensive.setTextColor(Color.parseColor("#333333"))
        } else if (clickType == 3) {
            tvPrice.setStrokeWidth(1f)
            tvPrice.solid = Color.parseColor("#FEF2F2")
            tvPrice.setTextColor(Color.parseColor("#F22626"))
            tvPrice.strokeColor = Color.parseColor("#F22626")
            tvNewest.setStrokeWidth(0f)
            tvSalesVolume.setStrokeWidth(0f)
            comprehensive.setStrokeWidth(0f)
            tvNewest.solid = Color.parseColor("#F9F9F9")
            tvNewest.setTextColor(Color.parseColor("#333333"))
            tvSalesVolume.solid = Color.parseColor("#F9F9F9")
            tvSalesVolume.setTextColor(Color.parseColor("#333333"))
            comprehensive.solid = Color.parseColor("#F9F9F9")
            comprehensive.setTextColor(Color.parseColor("#333333"))
        } else if (clickType == 4) {
            comprehensive.setStrokeWidth(1f)
            comprehensive.solid = Color.parseColor("#FEF2F2")
            comprehensive.setTextColor(Color.parseColor("#F22626"))
            comprehensive.strokeColor = Color.parseColor("#F22626")
            tvNewest.setStrokeWidth(0f)
            tvPrice.setStrokeWidth(0f)
            tvSalesVolume.setStrokeWidth(0f)
            tvNewest.solid = Color.parseColor("#F9F9F9")
            tvNewest.setTextColor(Color.parseColor("#333333"))
            tvSalesVolume.solid = Color.parseColor("#F9F9F9")
            tvSalesVolume.setTextColor(Color.parseColor("#333333"))
            tvPrice.solid = Color.parseColor("#F9F9F9")
            tvPrice.setTextColor(Color.parseColor("#333333"))
        }
    }

    /**
     * 初始化搜索结果列表
     */
    private fun initRecycler() {
        ktShopMallHostAdapter = ShopMallHostAdapter(this)
        // Two spans per row. The adapter's lookup decides how many of the 2 spans each item takes.
        val mGridLayoutManager = GridLayoutManager(this, 2)
        // 设置具体占位
        mGridLayoutManager.spanSizeLookup = ktShopMallHostAdapter.obtainGridSpanSizeLookUp(2)
        ktRecyclerView!!.setLayoutManager(mGridLayoutManager)
        ktRecyclerView!!.setAdapter(ktShopMallHostAdapter)
        ktRecyclerView!!.setProgressView(R.layout.base_loading_recy)
        // The more footer appearing at the list end is the only place pageNum grows. After 1000 ms
        // the next page is requested with the same keyword, filter and sort, and the observer
        // appends it.
        ktShopMallHostAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                ktRecyclerView!!.postDelayed({
                    pageNum = pageNum + 1
                    shopDetailsModel.selectProductByKeyWord(
                        edtKekWord.text.toString().trim(),
                        if (optionId > 0) optionId.toString() else null,
                        clickType,
                        pageNum,
                        intent.getIntExtra("shopId", 0),
                        false)
                }, 1000)
            }

            // Tapping the more footer does nothing; loading starts only when it is shown.
            override fun onMoreClick() {}
        })
        // Tapping the error footer calls resumeMore on the adapter. pageNum is not changed here.
        ktShopMallHostAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {}
            override fun onErrorClick() {
                ktShopMallHostAdapter.resumeMore()
            }
        })
        // Layout for the footer shown when the adapter is told there are no more pages.
        ktShopMallHostAdapter.setNoMore(R.layout.view_nomore)
    }

}
