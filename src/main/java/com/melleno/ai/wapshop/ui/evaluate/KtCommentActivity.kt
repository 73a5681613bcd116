/*
 * Shows a product's reviews as a paged list with pull-to-refresh, above a bottom bar for the cart,
 * the shop, buy-now and add-to-cart. onCreate sets up listeners and the list adapter first, then
 * creates the two view models, which at once request the collect status and page 1 of reviews. The
 * review observer uses the shared pageNum to decide whether to replace or append results. The
 * collect-status result fills skuId and isSpecs, which the buy-now and add-to-cart handlers read
 * to choose between the spec picker and a direct order or cart add.
 */
package com.melleno.ai.wapshop.ui.evaluate

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtAddCartEvent
import com.melleno.ai.wapshop.model.KtButViewModel
import com.melleno.ai.wapshop.ui.evaluate.adapter.BaseCommentAdapter
import com.melleno.ai.wapshop.ui.evaluate.adapter.CommentHeadAdapter
import com.melleno.ai.wapshop.ui.evaluate.entity.KtCommentListEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtIsCollectEntity
import com.melleno.ai.wapshop.ui.proddetails.model.KtProductDetailsModel
import com.melleno.ai.wapshop.ui.proddetails.specs.KtProductSpecsActivity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils
import kotlinx.android.synthetic.main.activity_kt_comment.*
import org.greenrobot.eventbus.EventBus

/**
 * 商品评价
 */
class KtCommentActivity : KtBaseActivity() {

    /**
     * Sends the collect-status request and the add-to-cart request, and exposes their results as
     * the observables used in bindViewModel.
     */
    private lateinit var butViewModel: KtButViewModel

    private lateinit var baseCommentAdapter: BaseCommentAdapter
    private lateinit var commentHeadAdapter: CommentHeadAdapter
    /**
     * Built in initViewModel with the first child of linRootView, and serves every review-page
     * request in this screen.
     */
    lateinit var productDetailsModel: KtProductDetailsModel

    /**
     * 1-based review page index, shared by refresh, load-more and the review observer; it is reset
     * to 1 in initViewModel and on refresh, and raised by one on each load-more.
     */
    var pageNum = 1

    /**
     * Both stay at 0 and false until the collect-status response arrives, so a tap before then
     * takes the non-spec path with skuId 0.
     */
    private var skuId = 0
    private var isSpecs = false
    /**
     * The adapter must exist before bindViewModel, because the review observer writes into it; the
     * listeners only reach productDetailsModel inside callbacks, so setListener can run before
     * initViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kt_comment)

        initImmersionBar()

        setListener()

        initView()

        initViewModel()

        bindViewModel()

    }

    override fun initView() {
        initRecyclerComment()
    }

    override fun setListener() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // After a 1000 ms delay, page 1 is requested again; the spinner is cleared as soon
                // as the request is issued, not when its result comes back.
                refreshLayout.postDelayed({
                    pageNum = 1
                    productDetailsModel.getProductCommentList(
                        pageNum,
                        SPConstants.PAGE_SIZE,
                        intent.getIntExtra("productId", 0),
                        false
                    )
                    refreshLayout.isRefreshing = false
                }, 1000)
            }
        })
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        // One listener is shared by the four views passed after it, and each view is told apart by
        // its id.
        RxOnClickUtils.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.tvIntentCart -> {
                        KtJumpComUriUtils.getRoutingMain(this@KtCommentActivity, 3)
                    }
                    R.id.mStvIntentShop -> {
                        ShopMallJumpUtils.mJumpShopDetails(
                            this@KtCommentActivity, intent.getIntExtra("shopId", 0)
                        )
                    }
                    // Login is checked before anything else; a product with specs opens the spec
                    // picker with productId and addressId, and other products go straight to order
                    // confirmation for the known skuId.
                    R.id.buyNow -> {
                        if (!KtLoginUtils.isLogin()) {
                            KtJumpComUriUtils.mJumpUriLogin(this@KtCommentActivity)
                            return
                        }
                        if (isSpecs) {
                            startActivity(
                                Intent(
                                    this@KtCommentActivity,
                                    KtProductSpecsActivity::class.java
                                )
                                    .putExtra("productId", intent.getIntExtra("productId", 0))
                                    .putExtra("addressId", intent.getIntExtra("addressId", 0))
                            )
                        } else {
                            ShopMallJumpUtils.mJumpConfirmOrder(
                                this@KtCommentActivity, 2, 1, skuId,
                                intent.getIntExtra("addressId", 0), ""
                            )
                        }
                    }
                    // Here the spec check comes before the login check, so a product with specs
                    // opens the spec picker even for a user who is not logged in.
                    R.id.addCart -> {
                        if (isSpecs) {
                            startActivity(
                                Intent(
                                    this@KtCommentActivity,
                                    KtProductSpecsActivity::class.java
                                )
                                    .putExtra("productId", intent.getIntExtra("productId", 0))
                                    .putExtra("addressId", intent.getIntExtra("addressId", 0))
                            )
                        } else {
                            if (!KtLoginUtils.isLogin()) {
                                KtJumpComUriUtils.mJumpUriLogin(this@KtCommentActivity)
                                return
                            }
                            // Builds a one-item list holding quantity 1 of the current skuId.
                            val listAddCartEvent: ArrayList<KtAddCartEvent> = ArrayList<KtAddCartEvent>()
                            listAddCartEvent.clear()
                            val addCartEvent = KtAddCartEvent()
                            addCartEvent.number = 1
                            addCartEvent.skuId = skuId
                            listAddCartEvent.add(addCartEvent)
                            this@KtCommentActivity.butViewModel
                                .addCart(listAddCartEvent, true)
                        }
                    }
                }
            }
        }, mStvIntentShop, addCart, tvIntentCart, buyNow)
    }

    override fun initViewModel() {
        pageNum = 1
        butViewModel = KtButViewModel(this)
        productDetailsModel = KtProductDetailsModel(
            this
            , linRootView.getChildAt(0)
        )
        // Its result sets skuId and isSpecs in bindViewModel.
        butViewModel.isCollectProduct(
            intent.getIntExtra("productId", 0)
        )

        productDetailsModel.getProductCommentList(
            pageNum,
            SPConstants.PAGE_SIZE,
            intent.getIntExtra("productId", 0),
            false
        )
    }

    override fun bindViewModel() {
        butViewModel.addCartSuccess.observe(this,
            Observer<Any> {
                BamToast.showText(
                    this,
                    "加入购物车成功~"
                )
                // A blank KtAddCartEvent is posted to tell other EventBus subscribers that the
                // cart changed.
                EventBus.getDefault().post(KtAddCartEvent())
            })
        butViewModel.isCollectProductSuccess.observe(this, Observer<KtIsCollectEntity> {
            skuId = it.skuId
            isSpecs = it.isSpecs
        })
        productDetailsModel.commentListSuccess.observe(this,
            Observer<KtCommentListEntity> {
                // On page 1, an empty result shows the empty view, and a non-empty result clears
                // the adapter first so a refresh replaces the old rows; later pages are appended.
                if (pageNum <= 1) {
                    if (it.list.isNullOrEmpty()) {
                        recyclerComment.setEmptyView(
                            KtRecyclerEmptyViewUtils.addImgEmptyView(
                                this,
                                R.drawable.default_img_no_order_forms, "还没有相关评价~"
                            )
                        )
                    } else {
                        baseCommentAdapter.clear()
                        baseCommentAdapter.addAll(it.list)
                    }
                } else {
                    baseCommentAdapter.addAll(it.list)
                }
            })

    }

    /**
     * Fills six placeholder entries into a 3-column grid, which gives two rows.
     */
    private fun initRecyclerHead() {
        commentHeadAdapter = CommentHeadAdapter(this)
        for (i in 1..6) {
            commentHeadAdapter.add("1")
        }
        recyclerCommentHead.layoutManager = GridLayoutManager(this, 3)
        recyclerCommentHead.adapter = commentHeadAdapter
    }

    private fun initRecyclerComment() {
        baseCommentAdapter = BaseCommentAdapter(this)
        recyclerComment.layoutManager = LinearLayoutManager(this)
        recyclerComment.adapter = baseCommentAdapter

        // Sets the layout shown while the list has no data yet.
        recyclerComment.setProgressView(R.layout.base_loading_recy)

        // The view_more footer appears when the user scrolls to the end of the list, and showing
        // it triggers the next page.
        baseCommentAdapter.setMore(R.layout.view_more,
            object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    // Load the next page after a short delay
                    recyclerComment.postDelayed({
                        // The page number is raised before the request, so after page 1 the first
                        // footer shows ask for page 2, and the observer then appends it because
                        // pageNum is above 1.
                        pageNum += 1
                        productDetailsModel.getProductCommentList(
                            pageNum,
                            SPConstants.PAGE_SIZE,
                            intent.getIntExtra("productId", 0),
                            false
                        )
                    }, 1000)
                }

                override fun onMoreClick() {

                }
            })
        // Tapping the error footer calls resumeMore, which goes back to the load-more state so the
        // next page can be tried again.
        baseCommentAdapter.setError(R.layout.view_error_foot,
            object : RecyclerArrayAdapter.OnErrorListener {
                override fun onErrorShow() {
                }

                override fun onErrorClick() {
                    baseCommentAdapter.resumeMore()
                }
            })
        // Sets the footer layout shown once the adapter has no more pages to load.
        baseCommentAdapter.setNoMore(R.layout.view_nomore)
    }
}
