/*
 * Shows one product's detail screen: it loads the product, its comments, favourite state, shop,
 * default address and recommended items, then lets the user favourite it, add it to the cart, buy
 * it, share it or chat with the shop. onCreate wires things in a fixed order: views and adapters
 * first, then the models and their requests, then the observers. Each observer writes a response
 * into the views or into activity fields such as skuId, isSpecs, addressId and shopId. The click
 * handlers later read those fields, so the buttons act on whatever the latest responses left
 * there. Address changes also arrive as EventBus events and update addressId and the address
 * label.
 */
package com.melleno.ai.wapshop.ui.proddetails

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.toBitmap
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cn.quarovan.activity.ChatActivity
import com.cn.quarovan.custom.Shop
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.ModifyAddressEntity
import com.melleno.ai.wapcomment.helper.FootprintGoodsDao
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.KtPopupWindowRight
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.widget.bigpicture.KtImagePreview
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ShopMallHostAdapter
import com.melleno.ai.wapshop.event.KtAddCartEvent
import com.melleno.ai.wapshop.model.KtADProductModel
import com.melleno.ai.wapshop.model.KtButViewModel
import com.melleno.ai.wapshop.model.KtCartOrderModel
import com.melleno.ai.wapshop.ui.evaluate.KtCommentActivity
import com.melleno.ai.wapshop.ui.evaluate.adapter.BaseCommentAdapter
import com.melleno.ai.wapshop.ui.proddetails.entity.ProductAlbum
import com.melleno.ai.wapshop.ui.proddetails.entity.ProductInfo
import com.melleno.ai.wapshop.ui.proddetails.freight.KtFreightDescriptionActivity
import com.melleno.ai.wapshop.ui.proddetails.model.KtProductDetailsModel
import com.melleno.ai.wapshop.ui.proddetails.productmsg.KtProductMsgActivity
import com.melleno.ai.wapshop.ui.proddetails.share.KtPopShareActivity
import com.melleno.ai.wapshop.ui.proddetails.specs.KtProductSpecsActivity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RoundLinesIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils

import java.io.ByteArrayOutputStream

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fixes the banner's generic arguments to String URLs and a BannerImageAdapter, so
 * findViewById<Banner> can return the exact type that initBanner and the share handler use.
 */
private typealias Banner = com.youth.banner.Banner<String, BannerImageAdapter<String>>

/**
 * Also acts as the KtDialogOnListener for the un-favourite confirmation dialog, so that dialog's
 * two buttons call back into onLeftDialogListener and onRightDialogListener.
 */
class KtProductDetailsActivity : KtBaseActivity(), KtDialogOnListener {
    private lateinit var rootView: View

    private lateinit var shopMallHostAdapter: ShopMallHostAdapter
    private lateinit var baseCommentAdapter: BaseCommentAdapter
    private lateinit var footprintGoodsDao: FootprintGoodsDao

    private lateinit var mainTabViewModel: KtMainTabViewModel
    private lateinit var butViewModel: KtButViewModel
    private lateinit var productDetailsModel: KtProductDetailsModel
    private lateinit var cartOrderModel: KtCartOrderModel
    private lateinit var adProductModel: KtADProductModel

    // Mirrors the server's favourite state for this product. The favourite button reads it to
    // choose between showing the confirmation dialog and adding the product.
    private var isCollect = false
    // Taken from the favourite-status response. The add-to-cart and buy-now paths for products
    // without specs send this SKU, so it stays 0 until that response arrives.
    private var skuId = 0
    // Set from the product info response. Chat, shop details and the comment screen read it.
    private var shopId = 0
    // Values of 0 or less mean no address is chosen. Buy-now then sends an empty string instead of
    // the id.
    private var addressId = 0
    private var postMoudleId = ""
    // Recomputed on every scroll from the banner's current height. It sets the scroll range over
    // which the title bar fades in.
    private var bannerH = 0

    // Gathers the product's display data and is passed whole into the chat screen as the "shop"
    // extra.
    private var shop = Shop()

    // Page index for the recommended-items grid. It is reset to 1 on load and refresh and raised
    // by one each time the scroll view reaches the bottom.
    var pageNum = 1

    // The order matters. productDetailsModel needs rootView, and initView must create the adapters
    // before any observer fills them. bindViewModel reads the lateinit models that initViewModel
    // creates, so it must run after it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        // rootView is the first child of the layout's root RelativeLayout. Most lookups go through
        // it, while the title bar and toolbar are looked up on the activity directly.
        rootView = findViewById<RelativeLayout>(R.id.mProductRootView).getChildAt(0)
        productDetailsModel = KtProductDetailsModel(this, rootView)

        initImmersionBar()
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    // Runs on the main thread when a ModifyAddressEntity is posted. An id of 0 or less restores
    // the label to the last toAddress from the member info response and leaves addressId as it
    // was.
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun addressIntent(event: ModifyAddressEntity) {
        if (event.id <= 0) {
            rootView.findViewById<SuperTextView>(R.id.tvToAddress).text = toAddress
        } else {
            // A positive id becomes the address used by buy-now and the specs screen. The label
            // joins province, city, area and street with no separators.
            addressId = event.id
            rootView.findViewById<SuperTextView>(R.id.tvToAddress).text =
                event.provName + event.cityName + event.areaName + event.address
        }
    }

    // Receives every String posted on the bus, but only "delete_address" has an effect. That case
    // clears addressId so buy-now goes back to sending no address.
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun addressIntent(event: String) {
        if (event == "delete_address") {
            addressId = 0
            rootView.findViewById<SuperTextView>(R.id.tvToAddress).text = "请选择收货地址"
        }
    }

    // Shows a toast for every KtAddCartEvent posted on the bus, including the one this activity
    // posts from its own addCartSuccess observer.
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun addCartEvent(event: KtAddCartEvent) {
        BamToast.showText(this, "加入购物车成功！")
    }

    // Fires all first-load requests, each with true as its last argument. Every request reads the
    // productId extra, which falls back to 0 when the extra is missing.
    override fun initViewModel() {
        pageNum = 1
        butViewModel = KtButViewModel(this)
        cartOrderModel = KtCartOrderModel(this)
        adProductModel = KtADProductModel(this)
        mainTabViewModel = KtMainTabViewModel(this)

        // Asks for page pageNum of recommended items. The answer reaches the adProductListSuccess
        // observer, which clears the grid only for page 1.
        adProductModel.appADProduct(pageNum, 2, 0, false)
        productDetailsModel.getProductCommentList(
            1,
            2,
            intent.getIntExtra("productId", 0),
            true
        )
        // This response, not the product info, supplies skuId and isSpecs. Cart and buy-now depend
        // on it having arrived.
        butViewModel.isCollectProduct(intent.getIntExtra("productId", 0))
        productDetailsModel.getProductInfo(
            intent.getIntExtra("productId", 0),
            true
        )
        // Member-specific info (default address, commission, invite code) is only requested when
        // logged in. Otherwise addressId stays 0 and toAddress stays empty.
        if (KtLoginUtils.isLogin()) {
            productDetailsModel.getProductInfoByMember(
                intent.getIntExtra("productId", 0),
                true
            )
        }

        // A view is counted only when the caller passed a positive shopId extra. The extra is read
        // again on each call.
        if (intent.getIntExtra("shopId", 0) > 0) {
            productDetailsModel.countProductView(
                intent.getIntExtra("productId", 0),
                intent.getIntExtra("shopId", 0)
            )
        }
    }

    override fun bindViewModel() {
        // The invite code from the user info is later sent to the share screen. The member info
        // response can overwrite it too, and whichever answer arrives last wins.
        mainTabViewModel.getAppComMemberUserInfoSuccess.observe(this, {
            myInviteCode = it.myInviteCode
        })
        mainTabViewModel.getAppComMemberUserInfoErrors.observe(this, {})

        //获取聊天用户接口返回
        productDetailsModel.shopImInfoViewModel.observe(this, {
            // Before opening chat, it finishes the first running activity whose class is named
            // ChatActivity. This keeps a second chat screen from stacking on an old one.
            if (BaseCommentApplication.newInstance().activityList != null) {
                BaseCommentApplication.newInstance().activityList.find { it.javaClass.simpleName == "ChatActivity" }
                    ?.finish()
            }
            startActivity(Intent(this, ChatActivity::class.java).apply {
                putExtra("title", it.name)
                putExtra("fromAccount", it.accid)
                putExtra("shopId", this@KtProductDetailsActivity.shopId)
                putExtra("shop", shop)
            })
        })

        //加入购物车
        butViewModel.addCartSuccess.observe(this, {
            // After a successful add, it also posts KtAddCartEvent so other subscribers can
            // refresh their cart state.
            BamToast.showText(this, "加入购物车成功~")
            EventBus.getDefault().post(KtAddCartEvent())
        })

        //是否收藏商品
        butViewModel.isCollectProductSuccess.observe(this, {
            // All three fields are overwritten on every answer, including after a pull-to-refresh.
            // isSpecs false also swaps the specs row text for a "no specs" notice.
            skuId = it.skuId
            isSpecs = it.isSpecs
            isCollect = it.result

            if (!isSpecs) {
                rootView.findViewById<SuperTextView>(R.id.tvSpecsTitle).text = "当前商品无规格~"
            }

            if (it.result) {
                rootView.findViewById<SuperTextView>(R.id.tvCollection).text = "已收藏"
                setTxtViewDrawable(
                    R.mipmap.commodity_details_icon_collect_sel,
                    rootView.findViewById(R.id.tvCollection)
                )
            } else {
                rootView.findViewById<SuperTextView>(R.id.tvCollection).text = "收藏"
                setTxtViewDrawable(
                    R.mipmap.commodity_details_icon_collect,
                    rootView.findViewById(R.id.tvCollection)
                )
            }
        })

        //产品加入收藏
        butViewModel.addProductSuccess.observe(this, {
            isCollect = true
            rootView.findViewById<SuperTextView>(R.id.tvCollection).text = "已收藏"
            setTxtViewDrawable(
                R.mipmap.commodity_details_icon_collect_sel,
                rootView.findViewById(R.id.tvCollection)
            )
        })

        //产品取消收藏
        butViewModel.deleteCollectionSuccess.observe(this, {
            isCollect = false
            rootView.findViewById<SuperTextView>(R.id.tvCollection).text = "收藏"
            setTxtViewDrawable(
                R.mipmap.commodity_details_icon_collect,
                rootView.findViewById(R.id.tvCollection)
            )
        })

        //获取推荐模块商品列表
        adProductModel.adProductListSuccess.observe(this, Observer {
            // Page 1 replaces the grid contents, which covers both first load and refresh. Later
            // pages append. For example, after scrolling to the bottom twice, pageNum is 3 and
            // page 3's items are added to pages 1 and 2.
            if (pageNum <= 1) {
                shopMallHostAdapter.clear()
                shopMallHostAdapter.addAll(it.list)
            } else {
                shopMallHostAdapter.addAll(it.list)
            }
        })

        //获取详情商品信息
        productDetailsModel.adProductInfoSuccess.observe(this, {
            // Copies the product into shop for the chat screen, using an empty desc when tags is
            // null. postMoudleId and shopId are kept from the same response.
            shop.productId = it.id
            shop.icon = it.pictureUrl
            shop.name = it.name
            shop.marketPrice = it.marketPrice.toString()
            shop.saleVolume = it.saleVolume
            shop.desc = it.tags ?: ""

            postMoudleId = it.postMoudleId ?: ""
            shopId = it.shopId

            //商品名称
            rootView.findViewById<SuperTextView>(R.id.mStvProductName).text = it.name
            findViewById<SuperTextView>(R.id.mStvGoodsTitle).text = it.name

            //发货地址
            rootView.findViewById<SuperTextView>(R.id.tvFromAddress).text = it.fromAddress
            rootView.findViewById<SuperTextView>(R.id.tvSecurityMouldName).text =
                it.securityMouldName

            //默认金额
            rootView.findViewById<SuperTextView>(R.id.mStvProductPrice).text =
                KtStringUtils.removeZeroNumber(it.marketPrice)

            //浏览过的商品
            val permission = this.packageManager.checkPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                "com.daltevo.android.superapp"
            ) == PackageManager.PERMISSION_GRANTED
            // The browsing-history record is only written when a fixed package holds
            // READ_EXTERNAL_STORAGE. initView applies the same check before it creates
            // footprintGoodsDao.
            if (permission) {
                footprintGoodsDao.addRecords(
                    it.name,
                    intent.getIntExtra("productId", 0),
                    it.marketPrice,
                    System.currentTimeMillis().toString(),
                    it.pictureUrl
                )
            }

            //商品销售件数
            val mStvProductSaleVolume =
                rootView.findViewById<SuperTextView>(R.id.mStvProductSaleVolume)
            // A null or empty saleVolume string shows as a sales count of 0.
            if (it.saleVolume == null || it.saleVolume.isEmpty()) {
                mStvProductSaleVolume.text = "销量：0"
            } else {
                mStvProductSaleVolume.text = "销量：${it.saleVolume}"
            }

            //商品类型
            if (it.tags != null && it.tags.isNotEmpty()) {
                // Tags are split on commas. The container is emptied first so a refresh does not
                // duplicate chips, and each tag gets its own inflated chip with a 15px right
                // margin. For example, "new,hot" produces two chips.
                if (KtStringUtils.stringToList(it.tags, ",").size > 0) {
                    rootView.findViewById<LinearLayout>(R.id.addLinProductTags).removeAllViews()
                    KtStringUtils.stringToList(it.tags, ",").forEach { tag ->
                        val recordView: View =
                            View.inflate(this@KtProductDetailsActivity, R.layout.item_good_tag, null)
                        val mStvTags = recordView.findViewById<SuperTextView>(R.id.mStvTags)
                        mStvTags.text = tag
                        val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        lp.setMargins(0, 0, 15, 0)
                        recordView.layoutParams = lp
                        rootView.findViewById<LinearLayout>(R.id.addLinProductTags)
                            .addView(recordView)
                    }
                }
            }

            //添加轮播图
            initBanner(it.productAlbumList)

            //添加商品信息图片
            addProductImg(it.productInfoList)

            //查询店铺信息
            productDetailsModel.getShopInfoByProductId(it.shopId)
        })

        //产品评论列表
        productDetailsModel.commentListSuccess.observe(this, {
            // The list is cleared before adding, so it only ever holds the latest page. That page
            // is page 1 of size 2 on both load and refresh. The header shows the server's total,
            // not the list size.
            baseCommentAdapter.clear()
            baseCommentAdapter.addAll(it.list)
            rootView.findViewById<SuperTextView>(R.id.tvCommentCount).text = "${it.total}+评价"
        })

        //店铺详整体信息
        productDetailsModel.adProductShopInfoSuccess.observe(this, {
            rootView.findViewById<SuperTextView>(R.id.mStvShopName).text = it.shopName
            KtGlideUtils.loadByGlide(
                this,
                it.shopLogo,
                rootView.findViewById(R.id.mImgShopPhoto)
            )
            rootView.findViewById<TextView>(R.id.tv_shop_count).text = "${it.allProduct}"
            rootView.findViewById<TextView>(R.id.tv_shop_fans).text = "${it.forcePerson}"
            rootView.findViewById<TextView>(R.id.tv_shop_score).text = "${it.applauseRate}"
        })

        //查询默认收货地址
        productDetailsModel.adProductByMemberInfoSuccess.observe(this, {
            // An address label is only written when toAddress is non-empty. A non-positive
            // addressId then overwrites it with the "choose an address" prompt, so the prompt wins
            // even if text exists.
            addressId = it.addressId
            toAddress = it.toAddress
            myInviteCode = it.myInviteCode
            if (!it.toAddress.isNullOrEmpty()) {
                rootView.findViewById<SuperTextView>(R.id.tvToAddress).text = it.toAddress
            }
            if (it.addressId <= 0)
                rootView.findViewById<SuperTextView>(R.id.tvToAddress).text = "请选择收货地址~"

            // The commission line has three cases. A maximum of 0 or less shows a generic share
            // prompt. Equal minimum and maximum show one fixed amount. Otherwise it shows "up to"
            // the maximum. For example, min 2.0 and max 5.0 gives "up to 5".
            if (it.maxBrokerage <= 0.0) {
                rootView.findViewById<SuperTextView>(R.id.tvBrokerage).text = "分享有机会得销售额"
            } else if (it.minBrokerage == it.maxBrokerage) {
                rootView.findViewById<SuperTextView>(R.id.tvBrokerage).text =
                    "分享得${KtStringUtils.removeZeroNumber(it.maxBrokerage)}元销售额"
            } else {
                rootView.findViewById<SuperTextView>(R.id.tvBrokerage).text =
                    "分享最高可得${KtStringUtils.removeZeroNumber(it.maxBrokerage)}元销售额"
            }
        })

        //直接购买返回
        cartOrderModel.cartOrderSuccess.observe(this, {
            // A successful order-detail lookup goes to order confirmation with this screen's skuId
            // and addressId.
            ShopMallJumpUtils.mJumpConfirmOrder(
                this,
                2,
                1,
                this@KtProductDetailsActivity.skuId,
                addressId,
                ""
            )
        })

        //错误状态
        cartOrderModel.cartOrderErrors.observe(this, {})
    }

    // The dialog listener is registered again on every resume, so the dialog utility calls back
    // into this instance when it is in the foreground.
    override fun onResume() {
        super.onResume()
        KtCommentDialogUtils.setCommentListener(this)
    }

    // Sets up the title fade, pull-to-refresh, load-more on scroll, and one debounced click
    // handler shared by all action views.
    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The title fade runs only on API 23 and up. i1 is the vertical scroll offset in this
            // listener's argument order.
            findViewById<NestedScrollView>(R.id.mScrollViewDetails).setOnScrollChangeListener { _: View?, i: Int, i1: Int, _: Int, i3: Int ->
                bannerH = rootView.findViewById<View>(R.id.detailsBanner).height
                // The title bar is hidden at the top. It fades in across the banner's height and
                // stays fully visible below it.
                when {
                    i1 <= 0 -> findViewById<RelativeLayout>(R.id.rl_title).visibility =
                        View.GONE
                    i1 in 1..bannerH -> {
                        // For example, with a 600px banner and i1 at 300, alpha is 0.5. Once i1
                        // passes 600, the else branch fixes alpha at 1.
                        val alpha: Float = i1.toFloat() / bannerH
                        findViewById<RelativeLayout>(R.id.rl_title).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_title).alpha = alpha
                    }
                    else -> {
                        findViewById<RelativeLayout>(R.id.rl_title).alpha = 1f
                        findViewById<RelativeLayout>(R.id.rl_title).visibility =
                            View.VISIBLE
                    }
                }
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)
        // A refresh waits 1000ms and then reissues the first-load requests with false as their
        // last argument. It does not repeat countProductView.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({
                pageNum = 1
                adProductModel.appADProduct(pageNum, 2, 0, false)
                productDetailsModel.getProductCommentList(
                    1,
                    2,
                    intent.getIntExtra("productId", 0),
                    false
                )
                butViewModel.isCollectProduct(intent.getIntExtra("productId", 0))
                productDetailsModel.getProductInfo(
                    intent.getIntExtra("productId", 0),
                    false
                )
                if (KtLoginUtils.isLogin()) {
                    productDetailsModel.getProductInfoByMember(
                        intent.getIntExtra("productId", 0),
                        false
                    )
                }

                // The spinner stops as soon as the requests are sent. It does not wait for any
                // answer.
                findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, 1000)
        }

        // Load-more fires only when the scroll position exactly equals the content height minus
        // the viewport height. For example, with content 3000px and viewport 1800px, it fires at
        // scrollY 1200.
        findViewById<NestedScrollView>(R.id.mScrollViewDetails).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                val contentHeight =
                    v?.getChildAt(0)?.measuredHeight
                        ?: 0  //Return the number of pixels this ScrollView content is tall. This could be larger than the current size of the ScrollView, forcing it to scroll.
                if (scrollY == contentHeight - v?.measuredHeight!!) {  //Return the height of the your view.
                    // Each bottom hit asks for the next page. The observer appends it because
                    // pageNum is now above 1.
                    pageNum++
                    adProductModel.appADProduct(pageNum, 2, 0, false)
                }
            })

        // The views passed after the listener are the only ones this handler serves. The when
        // below picks the action by view id.
        RxOnClickUtils.setOnClickListener(
            View.OnClickListener {
                when (it.id) {
                    R.id.tvCollection -> {
                        // When already favourited, the handler shows a confirmation dialog and
                        // returns. The removal then happens in onRightDialogListener. Otherwise it
                        // adds the favourite at once.
                        if (isCollect) {
                            KtCommentDialogUtils.showCommentDialog(
                                this,
                                "取消收藏",
                                "确定要对该商品取消收藏吗？",
                                "取消",
                                "确定"
                            ); return@OnClickListener
                        }
                        butViewModel.addProduct(intent.getIntExtra("productId", 0), true)
                    }
                    R.id.mLinDetailsReturn -> onBackPressed()

                    //加入购物车
                    R.id.addCart -> {
                        // A product with specs always goes to the specs screen first, carrying
                        // productId and the current addressId. Without specs, it requires login
                        // and then adds one unit of skuId directly.
                        if (isSpecs) {
                            startActivity(
                                Intent(
                                    this,
                                    KtProductSpecsActivity::class.java
                                )
                                    .putExtra(
                                        "productId",
                                        intent.getIntExtra("productId", 0)
                                    )
                                    .putExtra("addressId", addressId)
                            )
                        } else {
                            if (!KtLoginUtils.isLogin()) {
                                KtJumpComUriUtils.mJumpUriLogin(this);return@OnClickListener
                            }
                            // The cart request takes a list, here with one entry of quantity 1 for
                            // the SKU from the favourite-status response.
                            val listAddCartEvent = arrayListOf<KtAddCartEvent>().apply {
                                clear()
                                add(KtAddCartEvent().apply {
                                    number = 1
                                    skuId = this@KtProductDetailsActivity.skuId
                                })
                            }

                            butViewModel.addCart(listAddCartEvent, true)
                        }
                        return@OnClickListener
                    }

                    //选择规格
                    R.id.mLinProductSpecs -> {
                        // Both branches return. A product without specs shows only a toast after
                        // the login check, and that toast is not reached when logged out.
                        if (isSpecs) {
                            startActivity(
                                Intent(
                                    this,
                                    KtProductSpecsActivity::class.java
                                )
                                    .putExtra(
                                        "productId",
                                        intent.getIntExtra("productId", 0)
                                    )
                                    .putExtra("addressId", addressId)
                            )
                        } else {
                            if (!KtLoginUtils.isLogin()) {
                                KtJumpComUriUtils.mJumpUriLogin(this);return@OnClickListener
                            }
                            BamToast.showText(this, "当前商品无规格")
                        }
                        return@OnClickListener
                    }
                    R.id.buyNow -> {
                        // Buy-now without specs requests order details for quantity 1 of skuId.
                        // The cartOrderSuccess observer then opens order confirmation.
                        if (isSpecs) {
                            startActivity(
                                Intent(
                                    this,
                                    KtProductSpecsActivity::class.java
                                )
                                    .putExtra(
                                        "productId",
                                        intent.getIntExtra("productId", 0)
                                    )
                                    .putExtra("addressId", addressId)
                                    .putExtra("addressId", addressId)
                            )
                        } else {
                            if (!KtLoginUtils.isLogin()) {
                                KtJumpComUriUtils.mJumpUriLogin(this);return@OnClickListener
                            }
                            // A missing address, meaning addressId of 0 or less, is sent as an
                            // empty string instead of an id.
                            cartOrderModel.orderDetailBySku(
                                1,
                                skuId,
                                if (addressId <= 0) "" else addressId.toString(),
                                true
                            )
                        }
                    }

                    //去购物车TAB
                    R.id.tvAddCartIntent -> KtJumpComUriUtils.getRoutingMain(this, 3)

                    //分享
                    R.id.mStvShare -> {
                        if (!KtLoginUtils.isLogin()) {
                            KtJumpComUriUtils.mJumpUriLogin(this);return@OnClickListener
                        }
                        var icon: ByteArray
                        val name = shop.name
                        val mBanner = rootView.findViewById<Banner>(R.id.detailsBanner)
                        // The share image comes from the banner adapter's current view holder. If
                        // there is no holder or no loaded drawable yet, the click does nothing.
                        val viewHolder = mBanner.adapter?.viewHolder as? BannerImageHolder
                        val drawable: Drawable =
                            viewHolder?.imageView?.drawable ?: return@OnClickListener
                        //将 drawable 对象转化为 bitmap
                        var bitmap: Bitmap = drawable.toBitmap()
                        // The first encode uses quality 100. Its size decides whether the
                        // shrinking loop below runs at all.
                        val bao = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao)
                        var options = 100
                        // The size is measured in whole KB by integer division, so the loop stops
                        // once the output is under 103424 bytes. Inside, quality goes 100, 90, 80
                        // and so on, and the first pass repeats quality 100.
                        while (bao.toByteArray().size / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
                            bao.reset() //重置baos即清空baos
                            bitmap.compress(
                                Bitmap.CompressFormat.JPEG,
                                options,
                                bao
                            ) //这里压缩options%，把压缩后的数据存放到baos中
                            options -= 10 //每次都减少10
                        }
                        // The share screen receives the compressed JPEG bytes, the invite code,
                        // productId and the product name.
                        icon = bao.toByteArray()
                        startActivity(
                            Intent(this, KtPopShareActivity::class.java)
                                .putExtra("myInviteCode", myInviteCode)
                                .putExtra(
                                    "productId",
                                    intent.getIntExtra("productId", 0)
                                )
                                .putExtra("icon", icon)
                                .putExtra("name", name)
                        )
                    }

                    //客服
                    R.id.tvService -> {
                        if (!KtLoginUtils.isLogin()) {
                            KtJumpComUriUtils.mJumpUriLogin(this);return@OnClickListener
                        }
                        // This only requests the shop's chat account. The shopImInfoViewModel
                        // observer opens the chat screen when the answer arrives.
                        this.productDetailsModel.getImInfoByShopId(shopId)
                    }

                    //展开更多
                    R.id.mLinMoreOperations -> KtPopupWindowRight.showAsActivity(
                        this,
                        findViewById<LinearLayout>(
                            R.id.mLinMoreOperations
                        )
                    )

                    //商品评论
                    R.id.mLinGoodsComment -> startActivity(
                        Intent(this, KtCommentActivity::class.java)
                        .putExtra("productId", intent.getIntExtra("productId", 0))
                        .putExtra("shopId", shopId))

                    //产品信息
                    R.id.mLinProductMsg -> startActivity(
                        Intent(this, KtProductMsgActivity::class.java)
                            .putExtra("productId", intent.getIntExtra("productId", 0))
                    )
                    //店铺详情
                    R.id.mStvIntentShop, R.id.mStvShopDetails -> ShopMallJumpUtils.mJumpShopDetails(
                        this,
                        this@KtProductDetailsActivity.shopId
                    )

                    // The toolbar's more button opens the same popup as mLinMoreOperations,
                    // anchored to itself.
                    R.id.mImgRightMoreOperations -> KtPopupWindowRight.showAsActivity(
                        this,
                        findViewById<ImageView>(R.id.mImgRightMoreOperations)
                    )

                    //运费说明
                    R.id.mLinFreight -> startActivity(Intent(this, KtFreightDescriptionActivity::class.java))

                    //收货地址
                    R.id.mLinReceivingAddress -> {
                        if (!KtLoginUtils.isLogin()) {
                            KtJumpComUriUtils.mJumpUriLogin(this);return@OnClickListener
                        }
                        // Opens the address screen. The choice comes back as a ModifyAddressEntity
                        // event, which addressIntent handles.
                        KtJumpComUriUtils.mJumpUriAddress(this, 1)
                    }
                }
            }, findViewById(R.id.addCart), findViewById(R.id.buyNow),
            findViewById(R.id.mStvShare),
            findViewById(R.id.tvService),
            findViewById(R.id.tvAddCartIntent), findViewById(R.id.mLinFreight),
            findViewById(R.id.tvCollection), findViewById(R.id.mLinProductSpecs),
            findViewById(R.id.mLinMoreOperations),
            findViewById(R.id.mImgRightMoreOperations),
            findViewById(R.id.mLinDetailsReturn), findViewById(R.id.mStvIntentShop),
            findViewById(R.id.mLinProductMsg), findViewById(R.id.mStvShopDetails),
            findViewById(R.id.mLinGoodsComment), findViewById(R.id.mLinReceivingAddress)
        )
    }

    // The footprint DAO is only created under the same permission check that guards addRecords.
    // The two checks must stay in step.
    override fun initView() {
        val permission = this.packageManager.checkPermission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            "com.daltevo.android.superapp"
        ) == PackageManager.PERMISSION_GRANTED
        if (permission) {
            footprintGoodsDao = FootprintGoodsDao(this)
        }

        // Both adapters must exist before bindViewModel's observers receive any list.
        initRecycler()
        initRecyclerCom()
    }

    private fun initRecycler() {
        shopMallHostAdapter = ShopMallHostAdapter(this)
        // Nested scrolling is turned off so the grid scrolls with the outer NestedScrollView. That
        // scroll view's bottom check is what triggers load-more.
        findViewById<KtCustomRecyclerView>(R.id.mRecyclerViewDetails).apply {
            isNestedScrollingEnabled = false
        }

        val mGridLayoutManager = GridLayoutManager(this, 2)
        // The two-column grid uses the adapter's own span lookup built for 2 spans, so the adapter
        // decides how many columns each item takes.
        mGridLayoutManager.spanSizeLookup = shopMallHostAdapter.obtainGridSpanSizeLookUp(2)
        findViewById<KtCustomRecyclerView>(R.id.mRecyclerViewDetails).layoutManager =
            mGridLayoutManager
        findViewById<KtCustomRecyclerView>(R.id.mRecyclerViewDetails).adapter = shopMallHostAdapter
        // Registers the layout the adapter uses for its no-more footer.
        shopMallHostAdapter.setNoMore(R.layout.view_nomore)
    }

    private fun initRecyclerCom() {
        baseCommentAdapter = BaseCommentAdapter(this)
        findViewById<KtCustomRecyclerView>(R.id.recyclerComment).layoutManager =
            LinearLayoutManager(this)
        // The comment list gets a divider from the shared inset drawable.
        findViewById<KtCustomRecyclerView>(R.id.recyclerComment).addItemDecoration(
            BaseCommentApplication.getRecyclerViewDivider(R.drawable.inset_recyclerview_div)
        )
        findViewById<KtCustomRecyclerView>(R.id.recyclerComment).adapter = baseCommentAdapter
    }

    //设置TextView顶部的图标
    fun setTxtViewDrawable(drawable: Int, superTextView: SuperTextView) {
        // setCompoundDrawables uses the drawable's bounds exactly as given. That is why setBounds
        // to the minimum size comes first; without it the icon has empty bounds and does not show.
        // The icon goes in the top slot.
        val rightDrawable: Drawable = resources.getDrawable(drawable)
        // 这一步必须要做,否则不会显示.

        rightDrawable.setBounds(
            0, 0,
            rightDrawable.minimumWidth, rightDrawable.minimumHeight
        )

        superTextView.setCompoundDrawables(null, rightDrawable, null, null)
    }

    //商品信息图片
    private val listImgPic = arrayListOf<String>()
    // Rebuilds the description image column from scratch, clearing both the view container and
    // listImgPic, so a refresh does not stack duplicates. Each image opens a preview of the whole
    // list at its own index.
    private fun addProductImg(list: List<ProductInfo>) {
        listImgPic.clear()
        rootView.findViewById<LinearLayout>(R.id.mLinAddImg).removeAllViews()
        // i is captured per image, so tapping the third image opens the preview at index 2 of
        // listImgPic.
        for (i in list.indices) {
            listImgPic.add(list[i].url)
            val recordView: View =
                View.inflate(this@KtProductDetailsActivity, R.layout.item_goods_details_images, null)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(0, 0, 0, 0)
            recordView.layoutParams = lp
            val mImgGoodDetails = recordView.findViewById<ImageView>(R.id.mImgGoodDetails)
            mImgGoodDetails.adjustViewBounds = true
            mImgGoodDetails.scaleType = ImageView.ScaleType.FIT_CENTER
            KtGlideUtils.loadPreviewImage(this@KtProductDetailsActivity, list[i].url, mImgGoodDetails)
            mImgGoodDetails.setOnClickListener {
                KtImagePreview.getInstance().setContext(this@KtProductDetailsActivity).setImageList(
                    listImgPic
                ).setIndex(
                    i
                ).setEnableDragClose(true).setEnableUpDragClose(false)
                    .start()
            }
            rootView.findViewById<LinearLayout>(R.id.mLinAddImg).addView(recordView)
        }
    }

    //添加轮播图
    private fun initBanner(list: List<ProductAlbum>) {
        // Turns on swiping and ties the banner to this activity's lifecycle before its adapter is
        // set.
        rootView.findViewById<Banner>(R.id.detailsBanner).setUserInputEnabled(true)
        rootView.findViewById<Banner>(R.id.detailsBanner).addBannerLifecycleObserver(this)
        // Turns the album entries into a URL list. The banner adapter and the click preview both
        // use this same list, so a tapped position matches the preview index.
        val listString: ArrayList<String> = ArrayList()
        listString.clear()
        list.forEach {
            listString.add(it.url)
        }

        // Each banner page loads its URL into the holder's ImageView. The share handler later
        // reads that image back to build its picture.
        val bannerImageAdapter1 = object : BannerImageAdapter<String>(listString) {
            override fun onBindView(
                holder: BannerImageHolder?,
                data: String?,
                position: Int,
                size: Int
            ) {
                KtGlideUtils.loadByGlide(
                    this@KtProductDetailsActivity,
                    data,
                    holder?.imageView
                )
            }
        }
        rootView.findViewById<Banner>(R.id.detailsBanner).setAdapter(
            bannerImageAdapter1)
        rootView.findViewById<Banner>(R.id.detailsBanner)
            .setIndicator(RoundLinesIndicator(this))
        // The selected indicator line is 15dp wide, converted to pixels.
        rootView.findViewById<Banner>(R.id.detailsBanner).setIndicatorSelectedWidth(
            BannerUtils.dp2px(15f).toInt())
        rootView.findViewById<Banner>(R.id.detailsBanner).setOnBannerListener(object :
            OnBannerListener<String> {
            // A banner tap opens the image preview at the tapped position. Drag-to-close is on,
            // except for dragging upward.
            override fun OnBannerClick(data: String, position: Int) {
                KtImagePreview.getInstance().setContext(this@KtProductDetailsActivity).setImageList(
                    listString
                ).setIndex(
                    position
                ).setEnableDragClose(true).setEnableUpDragClose(false)
                    .start()
            }
        })
    }

    // The cancel button only closes the dialog, and the product stays favourited.
    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    // Confirming removal records this productId in productIdsList and asks the server to delete
    // the favourite. isCollect changes only when deleteCollectionSuccess arrives.
    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        //取消收藏
        productIdsList.clear()
        productIdsList.add(intent.getIntExtra("productId", 0))
        butViewModel.deleteCollection(intent.getIntExtra("productId", 0), true)
    }

    // Holds the last address label from the member info response. addressIntent falls back to it
    // when an event carries no valid id.
    private var toAddress: String? = ""
    // Starts true, so before the favourite-status response arrives, cart, specs and buy-now all go
    // to the specs screen.
    private var isSpecs = true
    // Sent to the share screen. Either the user info or the member info response may set it.
    private var myInviteCode: String? = ""
    // Filled with the single productId before a favourite removal. It is cleared each time, so it
    // never holds more than one id.
    private var productIdsList = arrayListOf<Int>()
}
