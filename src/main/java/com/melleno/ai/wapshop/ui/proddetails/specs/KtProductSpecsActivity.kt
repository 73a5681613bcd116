/*
 * Shows a product's specification picker: it loads the stock list and the selectable attribute
 * groups for the product id in the intent, renders the groups, and records the user's choice per
 * group. Once every group has a choice, the chosen value ids are matched as an unordered set
 * against each stock entry's ids to find that entry's SKU id, stock, market price and image. The
 * quantity buttons keep the count between 1 and that stock. Add-to-cart sends the SKU and quantity
 * to the cart model, and buy-now requests order details by SKU and then opens the confirm-order
 * screen. The observers, onSelected and the click handler all share skuStockEntity, mSkuList,
 * skuIdMap and flag.
 */
package com.melleno.ai.wapshop.ui.proddetails.specs

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.widget.specs.KtOnSelectedListener
import com.melleno.ai.wapcomment.widget.specs.KtShoppingSelectView
import com.melleno.ai.wapcomment.widget.specs.SkuSelectArgsEntity
import com.melleno.ai.wapcomment.widget.specs.SkuStockEntity
import com.melleno.ai.wapcomment.widget.specs.StockSubVoLists
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtAddCartEvent
import com.melleno.ai.wapshop.model.KtCartOrderModel
import com.melleno.ai.wapshop.model.KtCartViewModel
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtConfirmOrderInfoEntity
import com.melleno.ai.wapshop.ui.proddetails.specs.model.KtProductSpecsModel
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils
import org.greenrobot.eventbus.EventBus

class KtProductSpecsActivity : KtBaseActivity(), KtOnSelectedListener {

    /**
     * 1、先判断当前有多少规格属性，记录用户选择的属性和对应属性的ID 建立集合关系
     * 2、得到选择的属性ID集合后，和库存集合中的ids进行遍历循环比对，得到对应的SKUID，进行相关的操作
     */
    private var skuStockEntity: SkuStockEntity
    /**
     * Assigned only when the select-args query succeeds. The add-cart and order-success paths read
     * it; add-cart first needs flag to be true, which needs skuRespVosList, and that list is
     * filled from this same response.
     */
    private lateinit var selectArgsEntity: SkuSelectArgsEntity

    init {
        // Starts with an empty stock list, so until the stock query answers the lookups return
        // their no-match defaults: 0, "--" or null.
        skuStockEntity = SkuStockEntity(0, ArrayList<StockSubVoLists>())
    }

    private lateinit var productSpecsModel: KtProductSpecsModel
    private lateinit var cartViewModel: KtCartViewModel
    private lateinit var cartOrderModel: KtCartOrderModel
    /**
     * True only when every attribute name in skuRespVosList has a non-empty id in skuIdMap.
     * onSelected recomputes it, and it gates the add, add-cart and buy-now actions.
     */
    private var flag: Boolean = false
    /**
     * The chosen value ids as strings, in skuRespVosList order. It is rebuilt only on a full
     * selection and is the list compared against each stock entry's ids.
     */
    private val mSkuList = ArrayList<String>()
    /**
     * Maps an attribute name to the id last chosen for it, so choosing again in the same group
     * overwrites the earlier choice.
     */
    private val skuIdMap = HashMap<String, String>()
    private val skuListTitle = ArrayList<String>()
    private val goodsListTile = ArrayList<String>()
    /**
     * Attribute names in response order; onSelected uses it both to test completeness and to fix
     * the order of mSkuList and goodsListTile.
     */
    private val skuRespVosList = ArrayList<String>()
    /**
     * Maps an attribute name to the display text of the chosen value; it is used for the "已选"
     * summary.
     */
    private val skuTitleMap = HashMap<String, String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_specs)
        // initViewModel creates the models that bindViewModel observes, so it must run first or
        // the lateinit properties throw.
        initImmersionBar()
        setListener()
        initViewModel()
        bindViewModel()
    }

    private var parseInt = 0
    override fun initViewModel() {
        cartViewModel = KtCartViewModel(this)
        cartOrderModel = KtCartOrderModel(this)
        productSpecsModel = KtProductSpecsModel(this)
        // Both queries use the productId extra, which is 0 when it is missing.
        productSpecsModel.queryProductStock(intent.getIntExtra("productId", 0), true)
        productSpecsModel.queryProductSelectArgs(intent.getIntExtra("productId", 0), true)
    }

    override fun bindViewModel() {
        productSpecsModel.productStockSuccess.observe(this, Observer {
            // Replaces the empty entity. Selections made before this arrives resolve against the
            // empty list and show stock 0.
            skuStockEntity = it
        })
        cartViewModel.addCartSuccess.observe(this, Observer {
            // After a successful add, the event is broadcast on EventBus and the screen closes.
            EventBus.getDefault().post(KtAddCartEvent())
            onBackPressed()
        })

        /**
         * 查询规格属性 成功
         */
        productSpecsModel.productSelectArgsSuccess.observe(this, Observer {
            selectArgsEntity = it
            findViewById<KtShoppingSelectView>(R.id.mSelectSkuView).let { select ->
                //渲染数据
                skuListTitle.clear()
                select.setData(it.skuRespVos)
                //更新规格价格
                findViewById<SuperTextView>(R.id.mStvMarketPrice).text = it.marketPrice
                // Groups with a null systemAttrName are left out of both lists, so they never
                // count toward completeness in onSelected.
                it.skuRespVos.forEach { skuRespVo ->
                    if (null != skuRespVo.systemAttrName)
                        skuListTitle.add(skuRespVo.systemAttrName!!)
                }

                it.skuRespVos.forEach { skuRespVo ->
                    if (null != skuRespVo.systemAttrName)
                        skuRespVosList.add(skuRespVo.systemAttrName!!)
                }

                KtGlideUtils.loadByGlide(this, it.pictureUrl, this.findViewById<RoundedImageView>(R.id.mRImgGoodRePic))

                // For example, groups named A and B give the header text "(A、B)".
                findViewById<SuperTextView>(R.id.mStvSpecsStyle).text = "(" + KtStringUtils.listToString(skuListTitle, '、') + ")"
            }
        })

        /**
         * 立即购买/纯购买 成功
         */
        cartOrderModel.cartOrderSuccess.observe(this, Observer<KtConfirmOrderInfoEntity> {
            // The returned entity is not read. Quantity, the SKU id matched again from mSkuList,
            // and the raw addressId extra (0 when absent) go to the confirm-order jump.
            if (selectArgsEntity.skuRespVos.isNotEmpty()) {
                ShopMallJumpUtils.mJumpConfirmOrder(this, 2, findViewById<SuperTextView>(R.id.st_quantity).text.toString().trim().toInt(), getSKUId(mSkuList, skuStockEntity), intent.getIntExtra("addressId", 0), "")
            } else {
                BamToast.showText(this, "当前商品规格属性为空")
            }
        })
    }

    override fun setListener() {

        findViewById<KtShoppingSelectView>(R.id.mSelectSkuView).let {
            it.setOnSelectedListener(this)
        }

        // One handler serves the five views passed after it and dispatches on the clicked view's
        // id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.st_add -> {

                    if (flag) {
                        // Blocks the increment once the quantity reaches the stock. With stock 3
                        // the count goes 1→2→3, and the next press only shows the toast; with
                        // stock 0 even 1 is blocked.
                        if (findViewById<SuperTextView>(R.id.st_quantity).text.toString().trim().toInt() >= getSKUStockNumber(mSkuList, skuStockEntity)) {
                            BamToast.showText(this, "您当前选择的数量已经超过库存数量~")
                            return@OnClickListener
                        }
                    } else {
                        BamToast.showText(this, "请先选择规格~")
                        return@OnClickListener
                    }

                    // The quantity text is parsed as an integer; only these two buttons change it,
                    // so it stays numeric.
                    parseInt = findViewById<SuperTextView>(R.id.st_quantity).text.toString().trim().toInt()
                    ++parseInt
                    findViewById<SuperTextView>(R.id.st_quantity).text = parseInt.toString()
                }
                R.id.st_reduce ->
                    if (findViewById<SuperTextView>(R.id.st_quantity).text.toString().trim().toInt() <= 1) {
                        BamToast.showText(this, "不能再减少了~")
                        return@OnClickListener
                    } else {
                        parseInt = findViewById<SuperTextView>(R.id.st_quantity).text.toString().trim().toInt()
                        --parseInt
                        findViewById<SuperTextView>(R.id.st_quantity).text = parseInt.toString()
                    }
                R.id.mViewDis -> onBackPressed()
                //直接添加购物车
                R.id.mStvAddCart -> {
                    // The checks run in order: login, full selection, stock above 0, SKU id above
                    // 0. The first one that fails redirects or toasts and stops the click.
                    if (!KtLoginUtils.isLogin()) {
                        KtJumpComUriUtils.mJumpUriLogin(this)
                        return@OnClickListener
                    }
                    //当前是否选择规格
                    if (!flag) {
                        BamToast.showText(this, "请先选择规格~")
                        return@OnClickListener
                    }
                    //当前库存是否充足
                    if (getSKUStockNumber(mSkuList, skuStockEntity) <= 0) {
                        BamToast.showText(this, "当前规格库存不足~")
                        return@OnClickListener
                    }
                    //拿到了对应的SKU
                    if (getSKUId(mSkuList, skuStockEntity) <= 0) {
                        BamToast.showText(this, "当前规格库存不足~")
                        return@OnClickListener
                    }
                    if (selectArgsEntity.skuRespVos.isNotEmpty()) {
                        val listAddCartEvent = arrayListOf<KtAddCartEvent>()
                        listAddCartEvent.clear()
                        // One event carries the quantity and the matched SKU id. When addCart
                        // succeeds, the addCartSuccess observer posts an event and closes the
                        // screen.
                        listAddCartEvent.add(KtAddCartEvent().also {
                            it.number = findViewById<SuperTextView>(R.id.st_quantity).text.toString().trim().toInt()
                            it.skuId = getSKUId(mSkuList, skuStockEntity)
                        })
                        cartViewModel.addCart(listAddCartEvent, true)
                    } else {
                        BamToast.showText(this, "当前商品规格属性为空")
                    }

                }
                //立即购买 去确认订单
                R.id.tv_buy_now -> {
                    if (!KtLoginUtils.isLogin()) {
                        KtJumpComUriUtils.mJumpUriLogin(this)
                        return@OnClickListener
                    }
                    //当前是否选择规格
                    if (!flag) {
                        BamToast.showText(this, "请先选择规格~")
                        return@OnClickListener
                    }
                    //当前库存是否充足
                    if (getSKUStockNumber(mSkuList, skuStockEntity) <= 0) {
                        BamToast.showText(this, "当前规格库存不足~")
                        return@OnClickListener
                    }
                    //拿到了对应的SKU
                    if (getSKUId(mSkuList, skuStockEntity) <= 0) {
                        BamToast.showText(this, "当前规格库存不足~")
                        return@OnClickListener
                    }
                    // The addressId goes to the model as a string, empty when it is missing or ≤ 0
                    // (0 → "", 15 → "15"). Success then fires the cartOrderSuccess observer.
                    cartOrderModel.orderDetailBySku(findViewById<SuperTextView>(R.id.st_quantity).text.toString().trim().toInt(), getSKUId(mSkuList, skuStockEntity), if (intent.getIntExtra("addressId", 0) <= 0) "" else intent.getIntExtra("addressId", 0).toString(), true)

                }
            }
        }, findViewById<View>(R.id.mViewDis), findViewById<SuperTextView>(R.id.mStvAddCart), findViewById<SuperTextView>(R.id.tv_buy_now), findViewById<SuperTextView>(R.id.st_add), findViewById<SuperTextView>(R.id.st_reduce))

    }

    /**
     * 得到SKUID
     */
    private fun getSKUId(stringList: List<String>, stockSubVoEntityModel: SkuStockEntity): Int {
        // Scans the stock entries in order and returns the skuId of the first whose ids equal the
        // selection as a set, or 0 if none does. Ids become strings through "" + ids so they
        // compare with the string ids from onSelected. For example, the selection ["12","30"]
        // matches an entry with ids [30,12].
        val stockSubVoListsSize = stockSubVoEntityModel.stockSubVoLists.size
        for (i in 0 until stockSubVoListsSize) {
            val keyList = ArrayList<String>()
            keyList.clear()
            // An entry with null or empty ids is skipped, and the search goes on with the entries
            // after it.
            if (stockSubVoEntityModel.stockSubVoLists[i].ids.isNullOrEmpty()) continue
            stockSubVoEntityModel.stockSubVoLists[i].ids.forEach { ids ->
                keyList.add("" + ids)
            }
            //两个集合对比
            if (checkDiffrent(stringList, keyList)) {
                return stockSubVoEntityModel.stockSubVoLists[i].skuId
            }
        }
        return 0

    }

    /**
     * 得到SKU的库存
     */
    private fun getSKUStockNumber(stringList: List<String>, stockSubVoEntityModel: SkuStockEntity): Int {
        // Uses the same matching as getSKUId but returns the entry's stock. No match gives 0,
        // which the callers treat as out of stock.
        val stockSubVoListsSize = stockSubVoEntityModel.stockSubVoLists.size
        for (i in 0 until stockSubVoListsSize) {
            val keyList = ArrayList<String>()
            keyList.clear()
            if (stockSubVoEntityModel.stockSubVoLists[i].ids.isNullOrEmpty()) continue
            stockSubVoEntityModel.stockSubVoLists[i].ids.forEach { ids ->
                keyList.add("" + ids)
            }
            //两个集合对比
            if (checkDiffrent(stringList, keyList)) {
                return stockSubVoEntityModel.stockSubVoLists[i].stock
            }
        }
        return 0
    }

    /**
     * Same matching; when no entry matches it returns "--", and that text appears in the price
     * field.
     */
    private fun getSKUMarketPrice(stringList: List<String>, stockSubVoEntityModel: SkuStockEntity): String? {
        val stockSubVoListsSize = stockSubVoEntityModel.stockSubVoLists.size
        for (i in 0 until stockSubVoListsSize) {
            val keyList = ArrayList<String>()
            keyList.clear()
            if (stockSubVoEntityModel.stockSubVoLists[i].ids.isNullOrEmpty()) continue
            stockSubVoEntityModel.stockSubVoLists[i].ids.forEach { ids ->
                keyList.add("" + ids)
            }
            //两个集合对比
            if (checkDiffrent(stringList, keyList)) {
                return stockSubVoEntityModel.stockSubVoLists[i].marketPrice
            }
        }
        return "--"

    }

    /**
     * Same matching; when no entry matches it returns null, which is passed on to the image
     * loader.
     */
    private fun getSKUPriceImg(stringList: List<String>, stockSubVoEntityModel: SkuStockEntity): String? {
        val stockSubVoListsSize = stockSubVoEntityModel.stockSubVoLists.size
        for (i in 0 until stockSubVoListsSize) {
            val keyList = ArrayList<String>()
            keyList.clear()
            if (stockSubVoEntityModel.stockSubVoLists[i].ids.isNullOrEmpty()) continue
            stockSubVoEntityModel.stockSubVoLists[i].ids.forEach { ids ->
                keyList.add("" + ids)
            }
            //两个集合对比
            if (checkDiffrent(stringList, keyList)) {
                return stockSubVoEntityModel.stockSubVoLists[i].img
            }
        }
        return null

    }

    /**
     * 列表之间的比较
     */
    private fun checkDiffrent(list1: List<String>, list2: List<String>): Boolean {
        // Only the sizes and the containment of list1 in list2 are checked, so duplicates can
        // pass. For example, ["1","1"] against ["1","2"] returns true.
        if (list1.size != list2.size) return false
        list1.forEach { s ->
            run {
                if (!list2.contains(s)) {
                    // forEach and run are inline, so this return exits checkDiffrent itself, not
                    // just the lambda.
                    return false
                }
            }
        }

        return true

    }

    /**
     * Called by the selection view for each pick. For groups [A, B]: picking A=5 leaves B missing
     * and flag false; then picking B=9 sets flag true, builds mSkuList ["5","9"], and refreshes
     * price, stock, the summary and the image.
     */
    override fun onSelected(title: String?, smallTitle: String?, id: Int) {
        title?.let {
            skuIdMap[title] = id.toString()
        }
        if (null != smallTitle && null != title) {
            skuTitleMap[title] = smallTitle
        }
        // flag turns false and the loop stops at the first group with no id; it turns true after
        // each group that has one, so it ends true only if every group is chosen. If
        // skuRespVosList is empty the loop does not run and flag keeps its previous value.
        for (i in 0 until skuRespVosList.size) {
            if (TextUtils.isEmpty(skuIdMap[skuRespVosList[i]])) {
                flag = false
                break
            }
            flag = true
        }
        //判断是否全部选择了属性
        if (flag) {
            //拿到了对应的SKU
            mSkuList.clear()
            goodsListTile.clear()
            for (i in 0 until skuRespVosList.size) {
                mSkuList.add(skuIdMap[skuRespVosList[i]]!!)
                goodsListTile.add(skuTitleMap[skuRespVosList[i]]!!)
            }

            // Shows the matching stock entry's market price, or "--" when no entry matches.
            findViewById<SuperTextView>(R.id.mStvMarketPrice).text = getSKUMarketPrice(mSkuList, skuStockEntity)
            //渲染数据
            findViewById<SuperTextView>(R.id.mStvStock).text = "库存：" + getSKUStockNumber(mSkuList, skuStockEntity)
            findViewById<SuperTextView>(R.id.mStvSelectSpecs).text = "已选：" + KtStringUtils.listToString(goodsListTile, '；')
            KtGlideUtils.loadByGlide(this, getSKUPriceImg(mSkuList, skuStockEntity), this.findViewById<RoundedImageView>(R.id.mRImgGoodRePic))

        }
    }
}
