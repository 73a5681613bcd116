/*
 * Runs the shopping cart screen: it lists cart lines grouped by shop and lets the user tick lines,
 * shops or everything, change quantities, delete, move lines to favorites and check out. The
 * KtCartViewModel and KtCartOrderModel requests report back through LiveData observed in
 * bindViewModel, and those observers refill the adapter, patch quantities or navigate. EventBus
 * events for login, logout, add-to-cart and selection changes trigger reloads or a recount of the
 * selection. The adapter's entities hold all selection and quantity state, and helper methods
 * rescan them to build the total price, the selected ids and the counts. onFirstResume must build
 * the adapter before the listeners and view models, because both read shoppingCartAdapter, and it
 * registers events last because the subscribers call cartViewMode.
 */
package com.daltevo.android.superapp.ui.fragment.shopcart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.coorchice.library.SuperTextView
import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapcomment.event.OutLoginEvent
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.KtCartButListener
import com.melleno.ai.wapshop.entity.DetailInfo
import com.melleno.ai.wapshop.entity.KtCartListEntity
import com.melleno.ai.wapshop.event.CartItemSelectEntity
import com.melleno.ai.wapshop.event.CartSelectShopEntity
import com.melleno.ai.wapshop.event.KtAddCartEvent
import com.melleno.ai.wapshop.model.KtCartOrderModel
import com.melleno.ai.wapshop.model.KtCartViewModel
import com.melleno.ai.wapshop.ui.cart.KtCartEditAttributeActivity
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtConfirmOrderInfoEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShoppingCartFragment : KtBaseFragment() {

    /**
     * The cart line most recently tapped for plus or minus. It is stored before the request so
     * that the success observers know which cartItemId to patch; it is lateinit, so reading it
     * before any tap throws.
     */
    private lateinit var goodsDetailsInfo: DetailInfo
    /**
     * Holds one KtCartListEntity per shop, and each entity's detailInfo holds that shop's cart
     * lines; every scan in this class walks shops with i and lines with j.
     */
    internal lateinit var shoppingCartAdapter: ShoppingCartAdapter

    /**
     * Created in initViewModel; onResume checks isInitialized on this field before subscribing to
     * events.
     */
    internal lateinit var cartViewMode: KtCartViewModel
    private lateinit var cartOrderModel: KtCartOrderModel
    /**
     * Set back to 1 before every cart reload in this class.
     */
    internal var pageNum: Int = 1

    /**
     * Rebuilt from zero on each getAllGoodsTotalPrice call; it is never kept as a running sum.
     */
    private var mAllGoodsTotalPrice = 0.0
    /**
     * Counts cart lines, not item quantities; it is recomputed from zero in getGoodsListNumber.
     */
    private var cartGoodsListNumber = 0

    /**
     * Holds the last result of checkAllCartGoodsIsSelect; that method returns it unchanged when
     * the cart has no shops.
     */
    private var allGoodsFlag = false
    /**
     * Edit mode toggle: true shows delete and favorites in the footer, false shows the price and
     * settlement.
     */
    private var updateCart = false
    /**
     * Scratch value for addItemCartSelectGoods; it is not reset per shop, so a shop with no lines
     * inherits the previous shop's result.
     */
    private var flag = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The isInitialized guard stops event subscription before initViewModel has created
        // cartViewMode, since every subscriber uses it; this also re-subscribes after
        // onDestroyView has unregistered.
        if (::cartViewMode.isInitialized) {
            registerEvents()
        }
    }

    private fun registerEvents() {
        // EventBus throws if the same subscriber registers twice, so the check lets both onResume
        // and onFirstResume call this method.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the re-registration in onResume, so events never reach a fragment whose view,
        // used by every subscriber through requireView, is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_shopping_cart, container, false)
    }

    /**
     * 用户登录  使用token获取购物车信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun loginToken(entity: LocalLoginEvent) {
        // A fresh login reloads the cart from the first page, so the token-based list replaces
        // whatever was shown.
        pageNum = 1
        cartViewMode.getCartList(false)
    }

    /**
     * 登录状态过期
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun outLogin(entity: OutLoginEvent) {
        // On logout the adapter is emptied first, so the following total recalculation finds no
        // lines and shows "0.0".
        shoppingCartAdapter.clear()
        getAllGoodsTotalPrice()
        requireView().findViewById<SuperTextView>(R.id.mStvTotalPicture).text = "共0件商品"
        requireView().findViewById<RelativeLayout>(R.id.mLinCartFootView).visibility = View.GONE
        // Swaps the list's empty view for one with a login button; the footer stays hidden until a
        // successful non-empty load shows it again.
        val emptyView = KtRecyclerEmptyViewUtils.addImgButEmptyView(
            context,
            R.drawable.default_img_no_goods,
            "您还没有登录~",
            "去登录"
        )
        val mStvEmptyBut = emptyView.findViewById<SuperTextView>(R.id.mStvEmptyBut)
        requireView().findViewById<KtCustomRecyclerView>(R.id.cartRecycler).emptyView = emptyView
        mStvEmptyBut.setOnClickListener {
            context?.let { context ->
                KtJumpComUriUtils.mJumpUriLogin(context)
            }
        }
    }

    /**
     * 订阅 加入购物车 更新购物车
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun addCartSus(entity: KtAddCartEvent) {
        pageNum = 1
        cartViewMode.getCartList(false)
    }

    /**
     * 点击商铺选择按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun addCartSelectGoods(entity: CartSelectShopEntity) {
        // Ticking a shop ticks only its eligible lines: a line must have isDeleted() <= 0 and
        // stock >= number. For example, a line with stock 3 and number 5 stays unticked. Unticking
        // a shop clears all its lines.
        shoppingCartAdapter.getItem(entity.position).isShopCheck = entity.isCheck
        for (j in  shoppingCartAdapter.getItem(entity.position).detailInfo.indices) {
            if (entity.isCheck) {
                shoppingCartAdapter.getItem(entity.position).detailInfo[j].isGoodsCheck =
                    shoppingCartAdapter.getItem(entity.position).detailInfo[j].isDeleted() <= 0 && shoppingCartAdapter.getItem(
                        entity.position
                    ).detailInfo[j].stock >= shoppingCartAdapter.getItem(entity.position).detailInfo[j].number
            } else {
                shoppingCartAdapter.getItem(entity.position).detailInfo[j].isGoodsCheck = false
            }
        }
        // Only this shop's row changes here, so a single-item notify is enough.
        shoppingCartAdapter.notifyItemChanged(entity.position)
        // Select-all is derived from the shop flags after the change, never toggled directly.
        requireView().findViewById<TextView>(R.id.mBoxSelectAll).isSelected = checkAllCartGoodsIsSelect()
        getAllGoodsTotalPrice()
    }

    /**
     * 勾选购物车的商品
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun addItemCartSelectGoods(entity: CartItemSelectEntity) {

        // Recomputes each shop's flag from its lines. For every line whose shopId matches the
        // shop's, an unticked line sets flag false and ends that shop's inner loop; otherwise flag
        // is set true and the scan continues. Lines [ticked, unticked] give true then false, so
        // the shop ends unticked. Lines with a different shopId never set it false.
        for (i in 0 until shoppingCartAdapter.count) {
            for (j in  shoppingCartAdapter.getItem(i).detailInfo.indices) {
                if ( shoppingCartAdapter.getItem(i).shopId ==  shoppingCartAdapter.getItem(i).detailInfo[j].shopId) {
                    if (!shoppingCartAdapter.getItem(i).detailInfo[j].isGoodsCheck) {
                        flag = false
                        break
                    }
                }
                flag = true
            }
            shoppingCartAdapter.getItem(i).isShopCheck = flag
        }
        // Any shop row may have changed, so the whole list is redrawn.
        shoppingCartAdapter.notifyDataSetChanged()
        requireView().findViewById<TextView>(R.id.mBoxSelectAll).isSelected = checkAllCartGoodsIsSelect()
        getAllGoodsTotalPrice()
    }

    override fun onFirstResume() {
        // Order matters: listeners and observers read shoppingCartAdapter, and subscribers read
        // cartViewMode.
        initCartRecycler()
        setListener()
        initViewModel()
        bindViewModel()
        registerEvents()
    }


    override fun initViewModel() {
        // Without a login no request is made; the footer is hidden and the empty view offers a
        // login jump instead.
        pageNum = 1
        cartViewMode = KtCartViewModel(context)
        cartOrderModel = KtCartOrderModel(context)
        if (!KtLoginUtils.isLogin()) {
            requireView().findViewById<RelativeLayout>(R.id.mLinCartFootView).visibility = View.GONE
            val emptyView = KtRecyclerEmptyViewUtils.addImgButEmptyView(
                context,
                R.drawable.default_img_no_goods,
                "您还没有登录~",
                "去登录"
            )
            val mStvEmptyBut = emptyView.findViewById<SuperTextView>(R.id.mStvEmptyBut)
            requireView().findViewById<KtCustomRecyclerView>(R.id.cartRecycler).emptyView = emptyView
            mStvEmptyBut.setOnClickListener {
                context?.let { context ->
                    KtJumpComUriUtils.mJumpUriLogin(context)
                }
            }
        } else {
            cartViewMode.getCartList(false)
        }
    }

    override fun bindViewModel() {
        //订阅 添加购物车成功
        cartViewMode.addCartSuccess.observe(this) {
            // Adding one unit is patched locally instead of reloading: the line whose cartItemId
            // matches goodsDetailsInfo goes up by 1, for example 2 to 3. break ends only the inner
            // loop, so the remaining shops are still scanned.
            for (i in 0 until shoppingCartAdapter.count) {
                for (j in  shoppingCartAdapter.getItem(i).detailInfo.indices) {
                    if ( shoppingCartAdapter.getItem(i).detailInfo[j].cartItemId == goodsDetailsInfo.cartItemId) {
                        shoppingCartAdapter.getItem(i).detailInfo[j].number =  shoppingCartAdapter.getItem(i).detailInfo[j].number + 1
                        shoppingCartAdapter.notifyItemChanged(i)
                        break
                    }
                }
            }
            // The total is recomputed because a ticked line's quantity changed the sum.
            getAllGoodsTotalPrice()
        }

        //订阅 减少购物车数量成功
        cartViewMode.deleteCartNumSuccess.observe(this) {
            // Mirror of the add observer: the matching line drops by 1, for example 3 to 2, and
            // only that shop's row is redrawn.
            for (i in 0 until shoppingCartAdapter.count) {
                for (j in  shoppingCartAdapter.getItem(i).detailInfo.indices) {
                    if ( shoppingCartAdapter.getItem(i).detailInfo[j].cartItemId == goodsDetailsInfo.cartItemId) {
                        shoppingCartAdapter.getItem(i).detailInfo[j].number =  shoppingCartAdapter.getItem(i).detailInfo[j].number - 1
                        shoppingCartAdapter.notifyItemChanged(i)
                        break
                    }
                }
            }
            getAllGoodsTotalPrice()
        }
        //订阅 获取购物 车列表成功
        cartViewMode.cartListSuccess.observe(this, Observer<List<KtCartListEntity>> {
            // Each successful load replaces the whole list, which drops all previous ticks; that
            // is why select-all is reset and the total recomputed below.
            shoppingCartAdapter.clear()

            if (it.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.mLinCartFootView).visibility =
                    View.GONE
                // An empty cart gets an empty view whose button routes to the main screen with
                // index 1.
                val emptyView = KtRecyclerEmptyViewUtils.addImgButEmptyView(
                    context,
                    R.drawable.default_img_no_goods,
                    "购物车里没有商品~",
                    "去购物"
                )
                val mStvEmptyBut = emptyView.findViewById<SuperTextView>(R.id.mStvEmptyBut)
                requireView().findViewById<KtCustomRecyclerView>(R.id.cartRecycler).emptyView = emptyView
                mStvEmptyBut.setOnClickListener {
                    context?.let { context ->
                        KtJumpComUriUtils.getRoutingMain(context, 1)
                    }
                }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.mLinCartFootView).visibility =
                    View.VISIBLE
                // A non-empty load shows the footer again; after the refill the select-all box is
                // cleared, the price is recomputed and the line count from getGoodsListNumber is
                // shown.
                shoppingCartAdapter.addAll(it)
            }

            //刷新全选按钮状态
            requireView().findViewById<TextView>(R.id.mBoxSelectAll).isSelected = false
            //更新总价格
            getAllGoodsTotalPrice()
            //更新商品数量
            requireView().findViewById<SuperTextView>(R.id.mStvTotalPicture).text = "共" + getGoodsListNumber() + "件商品"
        })

        //订阅 获取购物 车列表失败
        cartViewMode.cartListErrors.observe(this, Observer<String> { msg ->
            requireView().findViewById<RelativeLayout>(R.id.mLinCartFootView).visibility = View.GONE
            // A failed load hides the footer and shows the message with "~" appended, with no
            // action button.
            requireView().findViewById<KtCustomRecyclerView>(R.id.cartRecycler).emptyView = (KtRecyclerEmptyViewUtils.addImgEmptyView(
                context,
                R.drawable.default_img_no_goods,
                msg + "~"
            ))
        })

        //订阅 删除购物车成功
        cartViewMode.deleteCartSuccess.observe(this) {
            // A bulk or single delete reloads the full list rather than removing rows locally.
            pageNum = 1
            cartViewMode.getCartList(true)
        }

        //订阅 收藏购物车成功
        cartViewMode.collectionCartSuccess.observe(this) {
            // Moving lines to favorites also reloads the list, so the server's remaining cart is
            // shown.
            pageNum = 1
            cartViewMode.getCartList(true)
        }
        //订阅 结算购物车商品成功
        cartOrderModel.cartOrderSuccess.observe(this, Observer<KtConfirmOrderInfoEntity> {
            // The returned entity is not read here; the confirm-order screen gets the currently
            // ticked cartItemIds as a comma-joined string.
            context?.let { ctx ->
                ShopMallJumpUtils.mJumpConfirmOrder(ctx, 1, 0, 0, 0, getCartProductIdList())
            }
        })

        //订阅 结算购物车商品失败
        cartOrderModel.cartOrderErrors.observe(this, Observer<String> {
            // A failed checkout reloads the cart, which also clears every tick.
            pageNum = 1
            cartViewMode.getCartList(false)
        })
    }

    override fun setListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // The refresh runs 1000 ms later, so the view may be gone by then; the null check
            // avoids requireView throwing.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({
                if (view == null) return@postDelayed
                pageNum = 1
                if (!KtLoginUtils.isLogin()) {
                    requireView().findViewById<RelativeLayout>(R.id.mLinCartFootView).visibility =
                        View.GONE
                    val emptyView = KtRecyclerEmptyViewUtils.addImgButEmptyView(
                        context,
                        R.drawable.default_img_no_goods,
                        "您还没有登录~",
                        "去登录"
                    )
                    val mStvEmptyBut = emptyView.findViewById<SuperTextView>(R.id.mStvEmptyBut)
                    requireView().findViewById<KtCustomRecyclerView>(R.id.cartRecycler).emptyView = emptyView
                    mStvEmptyBut.setOnClickListener {
                        context?.let { context ->
                            KtJumpComUriUtils.mJumpUriLogin(context)
                        }
                    }
                } else {
                    cartViewMode.getCartList(false)
                    // The price text is reset at once because the reload will clear all ticks
                    // anyway.
                    requireView().findViewById<SuperTextView>(R.id.mStvTotalPrice).text = "0.0"
                }
                // The spinner stops after the delay whether or not the reload has finished.
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, 1000)
        }

        // One click listener serves the five footer and header views passed after it, dispatching
        // on view id.
        RxOnClickUtils.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    when (view.id) {
                        R.id.mStvEdit -> {
                            // Edit mode is refused while no shops are loaded.
                            if (shoppingCartAdapter.count <= 0) {
                                BamToast.showText(context, "购物车暂无商品哦，不可编辑~")
                                return
                            }
                            // Flipping the flag and passing it in keeps the footer layout in step
                            // with the edit state.
                            updateCart = !updateCart
                            updateCartFoot(updateCart)
                        }

                        R.id.mBoxSelectAll -> {
                            // The box's selected state is toggled first and then pushed into every
                            // line.
                            requireView().findViewById<TextView>(R.id.mBoxSelectAll).isSelected =
                                !requireView().findViewById<TextView>(R.id.mBoxSelectAll).isSelected
                            updateSelectAll(requireView().findViewById<TextView>(R.id.mBoxSelectAll).isSelected)
                        }


                        R.id.mStvAddFavorites -> {
                            // Acts only when the comma-joined string of ticked ids is non-empty.
                            if (getCartProductIdList().isNullOrEmpty()) {
                                BamToast.showText(context, "请选择收藏的商品")
                                return
                            }

                            context?.let { ctx ->
                                showCartOperationDialog(
                                    mContext = ctx,
                                    title = "加入收藏夹",
                                    msg = "确定将购物车商品加入收藏夹吗？",
                                    leftMsg = "取消",
                                    rightMsg = "确定",
                                    1,
                                    0
                                )
                            }
                        }

                        R.id.mStvDelete -> {
                            if (getCartProductIdList().isNullOrEmpty()) {
                                BamToast.showText(context, "请选择删除的商品")
                                return
                            }

                            // Bulk delete uses dialog type 0, which reads the ticked ids again
                            // when the user confirms.
                            context?.let { ctx ->
                                showCartOperationDialog(
                                    ctx,
                                    "删除购物车",
                                    "确定删除购物车商品吗？",
                                    "取消",
                                    "确定",
                                    0,
                                    0
                                )
                            }
                        }

                        R.id.mStvToSettlement -> {
                            if (getCartProductIdList().isNullOrEmpty()) {
                                BamToast.showText(context, "请选择结算的商品")
                                return
                            }

                            // The cap counts ticked lines, not quantities. Eleven lines of one
                            // unit each are refused, while three lines of 20 units each pass.
                            if (getCartIDListNumber() > 10) {
                                BamToast.showText(context, "不能同时选择超过10个商品下单哦~")
                                return
                            }

                            // The joined id string is split back into a list on commas for the
                            // order request.
                            cartOrderModel.orderDetailByCart(
                                KtStringUtils.stringToList(getCartProductIdList(), ","), "", true
                            )
                        }
                        else -> {
                        }
                    }
                }
            },
            requireView().findViewById<SuperTextView>(R.id.mStvEdit),
            requireView().findViewById<SuperTextView>(R.id.mStvDelete),
            requireView().findViewById<TextView>(R.id.mBoxSelectAll),
            requireView().findViewById<SuperTextView>(R.id.mStvToSettlement),
            requireView().findViewById<SuperTextView>(R.id.mStvAddFavorites)
        )
    }

    //初始化购物车适配器
    private fun initCartRecycler() {
        // Needs an attached context; the !! throws if the fragment is detached when this runs.
        shoppingCartAdapter = context?.let { ShoppingCartAdapter(it) }!!
        requireView().findViewById<KtCustomRecyclerView>(R.id.cartRecycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<KtCustomRecyclerView>(R.id.cartRecycler).adapter = shoppingCartAdapter
        requireView().findViewById<KtCustomRecyclerView>(R.id.cartRecycler).setProgressView(R.layout.base_loading_recy)
        //购物车适配器 加减、删除商品及编辑属性
        shoppingCartAdapter.setCartListener(object : KtCartButListener {
            override fun onButAddCartListener(
                date: DetailInfo,
                position: Int
            ) {
                // The line is saved before the request so the addCartSuccess observer can find and
                // increment it.
                goodsDetailsInfo = date
                val addCarList = mutableListOf<KtAddCartEvent>()
                addCarList.clear()
                val addCartEvent = KtAddCartEvent()
                // Each plus tap sends one event with quantity 1 for this line's skuId.
                addCartEvent.number = 1
                addCartEvent.skuId = date.skuId
                addCarList.add(addCartEvent)
                cartViewMode.addCart(addCarList, true)
            }

            override fun onButDeleteCartListener(
                date: DetailInfo,
                position: Int
            ) {
                goodsDetailsInfo = date
                // Decrements by cartItemId; the deleteCartNumSuccess observer then patches the
                // quantity locally.
                cartViewMode.deleteCartNum(date.cartItemId, true)
            }

            override fun onButDeleteItemCartListener(
                date: DetailInfo,
                position: Int
            ) {
                // Type 2 deletes only this line, using its cartItemId instead of the ticked set.
                showCartOperationDialog(
                    context!!,
                    "删除购物车",
                    "确定删除购物车商品吗？",
                    "取消",
                    "确定",
                    2,
                    date.cartItemId
                )
            }

            override fun onButEditPropertiesCartListener(
                date: DetailInfo,
                position: Int
            ) {
                // The attribute editor gets the line's cartItemId and productId as extras; nothing
                // here reloads the cart when the editor returns.
                startActivity(
                    Intent(
                        this@ShoppingCartFragment.context,
                        KtCartEditAttributeActivity::class.java
                    )
                        .putExtra("cartId", date.cartItemId)
                        .putExtra("productId", date.productId)
                )
            }
        })
    }

    /**
     * 获取购物车中的商品总数
     */
    internal fun getGoodsListNumber(): Int {
        // Counts lines across all shops: shops with 2 and 3 lines give 5, whatever their
        // quantities.
        cartGoodsListNumber = 0
        for (i in 0 until shoppingCartAdapter.count) {
            cartGoodsListNumber += shoppingCartAdapter.getItem(i).detailInfo.size
        }
        return cartGoodsListNumber
    }

    //更新购物车按钮状态
    private fun updateCartFoot(updateCart: Boolean) {
        // Edit mode hides the currency sign, total, price and settlement button and shows delete
        // and favorites; normal mode does the reverse.
        if (updateCart) {
            requireView().findViewById<SuperTextView>(R.id.mStvEdit).text = "完成"
            requireView().findViewById<TextView>(R.id.tvSymbol).visibility = View.GONE
            requireView().findViewById<SuperTextView>(R.id.mStvTotal).visibility = View.GONE
            requireView().findViewById<SuperTextView>(R.id.mStvTotalPrice).visibility = View.GONE
            requireView().findViewById<SuperTextView>(R.id.mStvToSettlement).visibility = View.GONE
            requireView().findViewById<SuperTextView>(R.id.mStvDelete).visibility = View.VISIBLE
            requireView().findViewById<SuperTextView>(R.id.mStvAddFavorites).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SuperTextView>(R.id.mStvEdit).text = "编辑"
            requireView().findViewById<TextView>(R.id.tvSymbol).visibility = View.VISIBLE
            requireView().findViewById<SuperTextView>(R.id.mStvTotal).visibility = View.VISIBLE
            requireView().findViewById<SuperTextView>(R.id.mStvTotalPrice).visibility = View.VISIBLE
            requireView().findViewById<SuperTextView>(R.id.mStvToSettlement).visibility = View.VISIBLE
            requireView().findViewById<SuperTextView>(R.id.mStvDelete).visibility = View.GONE
            requireView().findViewById<SuperTextView>(R.id.mStvAddFavorites).visibility = View.GONE
        }
    }

    //是否全选
    private fun updateSelectAll(upUpdate: Boolean) {
        // The shop flag is set inside the line loop, so a shop with no lines keeps its old flag.
        // Lines follow the same eligibility rule as a shop tick: not deleted and stock at least
        // the quantity.
        for (i in 0 until shoppingCartAdapter.count) {
            for (j in 0 until  shoppingCartAdapter.getItem(i).detailInfo.size) {

                shoppingCartAdapter.getItem(i).isShopCheck = upUpdate
                if (upUpdate) {
                    shoppingCartAdapter.getItem(i).detailInfo[j].isGoodsCheck =
                        shoppingCartAdapter.getItem(i).detailInfo[j].isDeleted() <= 0 && shoppingCartAdapter.getItem(
                            i
                        ).detailInfo[j].stock >= shoppingCartAdapter.getItem(i).detailInfo[j].number
                } else {
                    shoppingCartAdapter.getItem(i).detailInfo[j].isGoodsCheck = false
                }
            }
        }
        // Redraws every row, then recomputes the price from the new ticks.
        shoppingCartAdapter.notifyDataSetChanged()
        getAllGoodsTotalPrice()
    }

    private fun getCartIDListNumber(): Int {
        // Returns the number of ticked lines across all shops; it is used only for the ten-line
        // checkout cap.
        val mIdList = mutableListOf<Int>()
        mIdList.clear()
        for (i in 0 until shoppingCartAdapter.count) {
            for (j in  shoppingCartAdapter.getItem(i).detailInfo.indices) {
                if (shoppingCartAdapter.getItem(i).detailInfo[j].isGoodsCheck) {
                    mIdList.add(shoppingCartAdapter.getItem(i).detailInfo[j].cartItemId)
                }
            }
        }
        return mIdList.size
    }

    /**
     * 获取选中商品的购物车id，以逗号分隔
     */
    private fun getCartProductIdList(): String {
        // Collects the cartItemId of every ticked line as text and joins them with commas, for
        // example ids 12 and 15 give "12,15".
        val mIdList = mutableListOf<String>()
        mIdList.clear()
        for (i in 0 until shoppingCartAdapter.count) {
            for (j in  shoppingCartAdapter.getItem(i).detailInfo.indices) {
                if (shoppingCartAdapter.getItem(i).detailInfo[j].isGoodsCheck) {
                    mIdList.add("" + shoppingCartAdapter.getItem(i).detailInfo[j].cartItemId + "")
                }
            }
        }
        return KtStringUtils.listToString(mIdList, ',')
    }

    /**
     * 检查购物车是否全选
     */
    private fun checkAllCartGoodsIsSelect(): Boolean {
        // Returns false at the first unticked shop and true only if every shop is ticked; with no
        // shops the loop is skipped and the stored allGoodsFlag is returned.
        for (i in 0 until shoppingCartAdapter.count) {
            if (!shoppingCartAdapter.getItem(i).isShopCheck) {
                allGoodsFlag = false
                return false
            }
            allGoodsFlag = true
        }
        return allGoodsFlag
    }

    /**
     * 计算商品总价
     */
    internal fun getAllGoodsTotalPrice() {
        // Sums price times number over ticked lines only. For example, 2 at 9.5 plus 1 at 3.0
        // gives 22.0. A total of zero or less shows the literal "0.0" instead of the formatted
        // value.
        mAllGoodsTotalPrice = 0.0
        for (i in 0 until shoppingCartAdapter.count) {
            for (j in  shoppingCartAdapter.getItem(i).detailInfo.indices) {
                if ( shoppingCartAdapter.getItem(i).detailInfo[j].isGoodsCheck) {
                    mAllGoodsTotalPrice += ( shoppingCartAdapter.getItem(i).detailInfo[j].price *  shoppingCartAdapter.getItem(i).detailInfo[j].number)
                }
            }
        }
        if (mAllGoodsTotalPrice > 0) {
            requireView().findViewById<SuperTextView>(R.id.mStvTotalPrice).text =
                KtStringUtils.removeZeroNumber(mAllGoodsTotalPrice)
        } else {
            requireView().findViewById<SuperTextView>(R.id.mStvTotalPrice).text = "0.0"
        }
    }

    //购物车操作提示框
    private fun showCartOperationDialog(
        mContext: Context, title: String?, msg: String?,
        leftMsg: String?, rightMsg: String?, mCartType: Int, mCartId: Int
    ) {
        // Builds the confirmation dialog from a custom layout; mCartType picks the action and
        // mCartId is used only by type 2.
        val dialog = AlertDialog.Builder(mContext, R.style.theme_dialog)
        val dialogView = View.inflate(mContext, R.layout.comment_dialog, null)
        val mStvDialogTitle = dialogView.findViewById<SuperTextView>(R.id.mStvDialogTitle)
        val mStvDialogMsg = dialogView.findViewById<SuperTextView>(R.id.mStvDialogMsg)
        val mStvDialogCancel = dialogView.findViewById<SuperTextView>(R.id.mStvDialogCancel)
        val mStvDialogDefine = dialogView.findViewById<SuperTextView>(R.id.mStvDialogDefine)
        mStvDialogTitle.text = title
        mStvDialogMsg.text = msg
        // Null or empty button labels fall back to the default cancel and confirm texts.
        mStvDialogCancel.text = if (leftMsg.isNullOrEmpty()) {
            "取消"
        } else leftMsg
        mStvDialogDefine.text = if (rightMsg.isNullOrEmpty()) {
            "确定"
        } else rightMsg
        val alertDialog = dialog.create()
        alertDialog.show()
        alertDialog.setContentView(dialogView)
        alertDialog.setCancelable(true)
        mStvDialogCancel.setOnClickListener { alertDialog.dismiss() }
        mStvDialogDefine.setOnClickListener {
            // The dialog closes before the request. For types 0 and 1 the ticked ids are read at
            // confirm time, so they reflect the selection at that moment.
            alertDialog.dismiss()
            when (mCartType) {
                //0删除 1收藏 2单个删除
                1 -> {
                    // Success arrives through collectionCartSuccess, which reloads the list.
                    cartViewMode.collectionCart(getCartProductIdList(), true)
                }

                0 -> {
                    // Success arrives through deleteCartSuccess, which reloads the list.
                    cartViewMode.deleteCart(getCartProductIdList(), true)
                }

                2 -> {
                    // Deletes only the one cartItemId captured when the dialog was opened.
                    cartViewMode.deleteCart(mCartId.toString(), true)
                }

                else -> {
                }
            }
        }
    }
}
