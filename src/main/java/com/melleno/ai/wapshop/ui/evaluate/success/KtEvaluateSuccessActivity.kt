/*
 * Shows a result screen whose title and action button depend on the productType and orderId intent
 * extras. Below it is a two-column, paged list of recommended products loaded through
 * KtADProductModel. onCreate runs four steps in order. initView creates the adapter and
 * initViewModel creates the model and requests page 1, both before bindViewModel observes the
 * model and fills that adapter. pageNum is shared state: the load-more callback increments it, and
 * the observer reads it to decide between appending and replacing.
 */
package com.melleno.ai.wapshop.ui.evaluate.success

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager

import com.coorchice.library.SuperTextView
import com.gyf.immersionbar.ImmersionBar
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ShopMallHostAdapter
import com.melleno.ai.wapshop.model.KtADProductModel
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class KtEvaluateSuccessActivity : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate_success)
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        // productType 1 to 4 pick the title: purchase succeeded, evaluation succeeded, purchase
        // failed, order cancelled. Any other value, including the default 0, keeps the layout's
        // title text.
        when (intent.getIntExtra("productType", 0)) {
            1 -> {
                val mStvFilterGroup: SuperTextView = findViewById(R.id.mStvOrderStartTitle)
                mStvFilterGroup.text = "购买成功"
            }
            2 -> {
                val mStvFilterGroup: SuperTextView = findViewById(R.id.mStvOrderStartTitle)
                mStvFilterGroup.text = "评价成功"
            }
            3 -> {
                val mStvFilterGroup: SuperTextView = findViewById(R.id.mStvOrderStartTitle)
                mStvFilterGroup.text = "购买失败"
            }
            4 -> {
                val mStvFilterGroup: SuperTextView = findViewById(R.id.mStvOrderStartTitle)
                mStvFilterGroup.text = "取消订单"
            }
        }
        // The button is visible only for a positive orderId, so a missing extra (default 0) hides
        // it.
        findViewById<SuperTextView>(R.id.tvViewOrder).visibility =
            if (intent.getIntExtra("orderId", 0) > 0) View.VISIBLE else View.GONE
        // Types 3 and 4 label the button "view order" and type 2 "view evaluation". Type 1 keeps
        // the layout text. The click handler later branches on this exact text.
        if (intent.getIntExtra("productType", 0) == 3 || intent.getIntExtra(
                "productType",
                0
            ) == 4
        ) {
            val mStvFilterGroup: SuperTextView = findViewById(R.id.tvViewOrder)
            mStvFilterGroup.text = "查看订单"
        } else if (intent.getIntExtra("productType", 0) == 2) {
            val mStvFilterGroup: SuperTextView = findViewById(R.id.tvViewOrder)
            mStvFilterGroup.text = "查看评价"
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        ImmersionBar.with(this)
            .navigationBarColor(R.color.colorWhite)
            .init()
        RxOnClickUtils.setOnClickListener(
            mOnClickListener,
            findViewById(R.id.tvViewOrder),
            findViewById(R.id.tvToBackMall)
        )
    }

    private val mOnClickListener: View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.tvToBackMall -> {
                KtJumpComUriUtils.getRoutingMain(this, 1)
            }
            //查看订单
            R.id.tvViewOrder -> {
                // The target is chosen by comparing the displayed label, so changing the strings
                // set in setListener changes where the button goes. Any text other than this label
                // opens the evaluation details for the same orderId.
                if (findViewById<SuperTextView>(R.id.tvViewOrder).text == "查看订单") {
                    ShopMallJumpUtils.mJumpOrderDetails(
                        this,
                        intent.getIntExtra("orderId", 0)
                    )
                } else {
                    //跳转评论详情
                    ShopMallJumpUtils.mJumpEvaluateDetails(
                        this,
                        0,
                        intent.getIntExtra("orderId", 0),
                        1
                    )
                }
            }
        }
    }

    override fun initView() {
        initRecycler()
    }

    private lateinit var shopMallHostAdapter: ShopMallHostAdapter
    private fun initRecycler() {
        shopMallHostAdapter = ShopMallHostAdapter(this)
        findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).let {
            // The adapter's span lookup is built for the same span count of 2, so both numbers
            // must change together.
            val mGridLayoutManager = GridLayoutManager(it.context, 2)
            mGridLayoutManager.spanSizeLookup = shopMallHostAdapter.obtainGridSpanSizeLookUp(2)
            it.layoutManager = mGridLayoutManager
            it.adapter = shopMallHostAdapter
            it.setProgressView(R.layout.base_loading_recy)
            shopMallHostAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
                // When the "more" footer appears, the next page is requested after a 1000 ms
                // delay. pageNum is incremented first, so the observer sees a value above 1 and
                // appends.
                override fun onMoreShow() {
                    //滑到底部直接加载
                    findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).postDelayed(
                        {
                            pageNum++
                            adProductModel.appADProduct(pageNum, 2, 0, false)
                        }, 1000
                    )
                }

                override fun onMoreClick() {
                }
            })
            shopMallHostAdapter.setError(
                R.layout.view_error_foot,
                object : RecyclerArrayAdapter.OnErrorListener {
                    override fun onErrorShow() {
                    }

                    override fun onErrorClick() {
                        //点击后再次加载
                        shopMallHostAdapter.resumeMore()
                    }
                }
            )
            shopMallHostAdapter.setNoMore(R.layout.view_nomore)
        }
    }

    internal lateinit var adProductModel: KtADProductModel
    /**
     * Starts at 1, the page requested in initViewModel; the observer treats only 1 as a first
     * page.
     */
    internal var pageNum = 1
    override fun initViewModel() {
        adProductModel = KtADProductModel(this)
        adProductModel.appADProduct(pageNum, 2, 0, false)
    }

    override fun bindViewModel() {
        //推荐列表
        adProductModel.adProductListSuccess.observe(this, {
            // Later pages are appended as they arrive, without an empty check.
            if (pageNum > 1) {
                shopMallHostAdapter.addAll(it.list)
            } else {
                // An empty or null first page shows the empty view, which drops the earlier
                // items.
                if (it.list.isNullOrEmpty()) {
                    findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView)
                        .setEmptyView(
                            KtRecyclerEmptyViewUtils.addImgEmptyView(
                                this,
                                R.drawable.default_img_no_goods,
                                "暂时没有相关推荐商品~"
                            )
                        )
                } else {
                    // Clearing before adding keeps a redelivered first page from duplicating items
                    // already shown.
                    shopMallHostAdapter.clear()
                    shopMallHostAdapter.addAll(it.list)
                }
            }
        })
    }

}
