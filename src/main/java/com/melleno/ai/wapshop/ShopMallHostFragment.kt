/*
 * Shows the shop home screen: a banner of album images above a two-column product grid, with
 * shortcut entries that open four product activities. A product model object issues the album and
 * product-list requests, and the fragment observes its success and error results to fill the
 * banner, replace or append grid items, or show an empty view. The shared pageNum counter ties the
 * flows together: pull-to-refresh resets it to 1, and reaching the scroll bottom increments it
 * before fetching the next page. Setup runs once, from onFirstResume.
 */
package com.melleno.ai.wapshop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapshop.entity.KtIndexAlbumEntity
import com.melleno.ai.wapshop.model.KtADProductModel
import com.melleno.ai.wapshop.ui.goodrecom.GoodRecommendActivity
import com.melleno.ai.wapshop.ui.newproducts.NewProductsDayActivity
import com.melleno.ai.wapshop.ui.preferential.SpecialPurchaseActivity
import com.melleno.ai.wapshop.ui.seckill.TimeLimitedActivity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RoundLinesIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.fragment_shop_mall_host.*

class ShopMallHostFragment : KtBaseFragment() {

    companion object {
        /**
         * 创建带分类 ID 参数的实例
         */
        fun getInstance(categoryId: Int): ShopMallHostFragment {
            // The category id is passed only through the arguments bundle under the key
            // "categoryId", so it is kept when the system recreates the fragment.
            val fragment = ShopMallHostFragment()
            val bundle = Bundle()
            bundle.putInt("categoryId", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Page sent with each product-list request; the list observer reads it to decide between
    // replacing and appending items.
    private var pageNum = 1
    // initBannerData runs on every album result, including each refresh, so this flag limits the
    // banner's lifecycle observer to one registration.
    private var bannerObserverAdded = false
    private lateinit var hostAdapter: ShopMallHostAdapter
    private lateinit var adProductModel: KtADProductModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_shop_mall_host, container, false)

    // Order matters: initView creates hostAdapter and initViewModel creates adProductModel, and
    // both must exist before bindViewModel's observers can use them.
    override fun onFirstResume() {
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun initView() {
        initHostRecycler()
    }

    override fun initViewModel() {
        // Starting at page 1 makes the first list result replace the grid contents instead of
        // appending to them.
        pageNum = 1
        adProductModel = KtADProductModel(context)
        adProductModel.run {
            appIndexAlbum(false)
            getAppProductList(0, "", 0, "", pageNum)
        }
    }

    override fun bindViewModel() {
        adProductModel.appIndexAlbumSuccess.observe(this, {
            initBannerData(it)
        })
        adProductModel.getAppProductListSuccess.observe(this, {
            // With page 1, an empty list shows the no-goods empty view and a non-empty list
            // replaces the grid; with any later page, the result is appended.
            if (pageNum <= 1) {
                if (it.list.isNullOrEmpty()) {
                    shopHostRecycler.setEmptyView(
                        KtRecyclerEmptyViewUtils.addImgEmptyView(
                            context,
                            R.drawable.default_img_no_goods,
                            "暂无推荐商品"
                        )
                    )
                } else {
                    hostAdapter.clear()
                    hostAdapter.addAll(it.list)
                }
            } else {
                hostAdapter.addAll(it.list)
            }
        })
        // Any list error replaces the empty view with the network-error image and the error text.
        adProductModel.getAppProductListErrors.observe(this, {
            shopHostRecycler.setEmptyView(
                KtRecyclerEmptyViewUtils.addImgEmptyView(
                    context,
                    R.drawable.default_img_neterror,
                    it!!
                )
            )
        })
    }

    override fun setListener() {
        refreshLayout.run {
            setColorSchemeResources(R.color.colorRed2)
            setOnRefreshListener {
                // The reload waits 1000 ms; the view check drops it if the fragment's view has
                // been destroyed during that delay.
                refreshLayout.postDelayed(
                    {
                        if (view == null) return@postDelayed
                        // Resetting to page 1 makes the incoming list replace the grid rather than
                        // append to it.
                        pageNum = 1
                        adProductModel.appIndexAlbum(false)
                        adProductModel.getAppProductList(0, "", 0, "", pageNum)
                        // The spinner is stopped as soon as the requests are issued, not when
                        // their results arrive.
                        refreshLayout.isRefreshing = false
                    }, 1000
                )
            }
        }
        // One handler serves all five views listed after the lambda and branches on the clicked
        // view's id.
        RxOnClickUtils.setOnClickListener(
            { view ->
                when (view.id) {

                    R.id.imgSupport -> BamToast.showText(context, "开发中~")
                    //⑨元限时秒杀
                    R.id.mLinTimeSeckill -> startActivity(
                        Intent(
                            context,
                            TimeLimitedActivity::class.java
                        )
                    )
                    //特惠商品
                    R.id.mLinPurchase -> startActivity(
                        Intent(
                            context,
                            SpecialPurchaseActivity::class.java
                        )
                    )
                    //每日新品
                    R.id.nLinNewProducts -> startActivity(
                        Intent(
                            context,
                            NewProductsDayActivity::class.java
                        )
                    )
                    //商品推荐
                    R.id.mLinGoodRecommend -> startActivity(
                        Intent(
                            context,
                            GoodRecommendActivity::class.java
                        )
                    )

                }
            }, mLinGoodRecommend, imgSupport, nLinNewProducts, mLinPurchase, mLinTimeSeckill
        )
        mNestedScrollView.setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView, scrollX: Int, scrollY: Int,
                oldScrollX: Int, oldScrollY: Int
            ) {
                val child = v.getChildAt(0)
                // True only at the exact bottom: with content 3000 px tall and a 1200 px viewport,
                // it fires when scrollY is 1800, then requests the next page.
                if (scrollY == child.measuredHeight - v.measuredHeight) {
                    pageNum++
                    adProductModel.getAppProductList(0, "", 0, "", pageNum)
                }
            }
        })
    }

    /**
     * 初始化Banner
     */
    private fun initBannerData(indexAlbumEntity: KtIndexAlbumEntity) {
        val hostBanner = hostBanner as Banner<String, BannerImageAdapter<String>>
        hostBanner.setUserInputEnabled(true)
        if (!bannerObserverAdded) {
            hostBanner.addBannerLifecycleObserver(this)
            bannerObserverAdded = true
        }
        val listString = ArrayList<String>()
        listString.clear()
        // A fixed default image always occupies banner position 0, so the album images start at
        // position 1.
        listString.add("https://static.example/image/banner_default")
        val size = indexAlbumEntity.indexAlbum.size
        for (num in 0 until size) {
            listString.add(indexAlbumEntity.indexAlbum[num].url)
        }
        // Each page loads its URL as a rounded image through the Glide helper; a null holder
        // passes a null image view.
        val bannerImageAdapter =
            object : BannerImageAdapter<String>(listString) {
                override fun onBindView(
                    holder: BannerImageHolder?, data: String, position: Int,
                    size: Int
                ) {
                    KtGlideUtils.loadFilletByGlide(context, data, holder?.imageView)
                }
            }
        hostBanner.setAdapter(bannerImageAdapter)
        hostBanner.indicator = RoundLinesIndicator(context)
        hostBanner.setIndicatorSelectedWidth(BannerUtils.dp2px(15F).toInt())
        hostBanner.setOnBannerListener(object : OnBannerListener<String> {
            override fun OnBannerClick(data: String, position: Int) {
                // Position 0 is the default image and has no album entry; position p maps to
                // indexAlbum[p - 1], so position 2 opens the entry at index 1.
                if (position <= 0) return
                // Only entries with a positive applyId open product details; others ignore the
                // click.
                if (indexAlbumEntity.indexAlbum[position - 1].applyId > 0) {
                    context?.let {
                        ShopMallJumpUtils.mJumpProductDetails(
                            it,
                            indexAlbumEntity.indexAlbum[position - 1].applyId,
                            0
                        )
                    }
                }
            }
        })
    }

    private fun initHostRecycler() {
        // The adapter needs a context, so this throws when the fragment is not attached.
        hostAdapter = context?.let { ShopMallHostAdapter(it) }
            ?: throw NullPointerException()
        val mGridLayoutManager = GridLayoutManager(context, 2)
        // The grid has two columns, and the adapter's lookup decides how many spans each item
        // uses.
        mGridLayoutManager.spanSizeLookup = hostAdapter.obtainGridSpanSizeLookUp(2)
        shopHostRecycler.layoutManager = mGridLayoutManager
        shopHostRecycler.adapter = hostAdapter
        shopHostRecycler.setProgressView(R.layout.base_loading_recy)
        // Sets the layout the adapter shows when no more items remain.
        hostAdapter.setNoMore(R.layout.view_nomore)
    }

}
