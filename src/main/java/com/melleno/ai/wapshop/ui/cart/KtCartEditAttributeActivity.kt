/*
 * Lets the user re-pick the spec combination and quantity of one cart item and send the update. On
 * creation it asks for the product's stock entries and its selectable spec groups, both keyed by
 * the "productId" extra. The observers store the stock data and draw the spec groups, price,
 * picture and group names. Each choice arrives through onSelected. Once every group has a value,
 * the ordered id list in mSkuList is matched against the stock entries to show price, stock,
 * picture and button label. The +/- buttons and the submit button read the same mSkuList,
 * skuStockEntity and flag state.
 */
package com.melleno.ai.wapshop.ui.cart

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.coorchice.library.SuperTextView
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
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtAddCartEvent
import com.melleno.ai.wapshop.model.KtCartViewModel
import com.melleno.ai.wapshop.ui.proddetails.specs.model.KtProductSpecsModel
import org.greenrobot.eventbus.EventBus

/**
 * @des  Kt购物车编辑属性
 */
class KtCartEditAttributeActivity : KtBaseActivity(), KtOnSelectedListener {
    /**
     * True only after onSelected found a chosen id for every name in skuRespVosList; the + button
     * refuses to act while it is false.
     */
    private var flag = false
    /**
     * Scratch value for the quantity; both buttons re-read it from st_quantity's text first, so
     * the text is what counts.
     */
    private var parseInt = 0
    /**
     * Assigned only in the productSelectArgsSuccess observer; the submit branch reads its
     * skuRespVos.
     */
    private lateinit var selectArgsEntity: SkuSelectArgsEntity
    /**
     * Chosen attribute ids as strings, in skuRespVosList order, rebuilt only when the selection is
     * complete; matched against each stock entry's ids regardless of order.
     */
    private val mSkuList: MutableList<String> = ArrayList()

    /**
     * key:规格属性名 value:规格属性id
     */
    private val skuIdMap: MutableMap<String, String> = HashMap()

    /**
     * 规格属性名称
     */
    private val skuListTitle: MutableList<String> = ArrayList()

    /**
     * 商品已选
     */
    private val goodsListTile: MutableList<String> = ArrayList()
    /**
     * Spec group names in server order; drives the completeness check and the order of mSkuList
     * and goodsListTile.
     */
    private val skuRespVosList: MutableList<String> = ArrayList()

    /**
     * key:规格属性名 value:规格属性
     */
    private val skuTitleMap: MutableMap<String, String> = HashMap()
    /**
     * Starts with no entries, so until stock arrives every lookup gives its default: 0, "--" or
     * null.
     */
    private var skuStockEntity = SkuStockEntity(0, ArrayList())
    private lateinit var cartViewModel: KtCartViewModel
    private lateinit var productSpecsModel: KtProductSpecsModel

    /**
     * setListener needs the layout already set, and bindViewModel needs the models that
     * initViewModel creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_edit_attribute)
        initImmersionBar()
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun initViewModel() {
        cartViewModel = KtCartViewModel(this)
        productSpecsModel = KtProductSpecsModel(this)
        // Both queries use the "productId" extra, which falls back to 0 when absent.
        productSpecsModel.queryProductStock(getIntent().getIntExtra("productId", 0), true)
        productSpecsModel.queryProductSelectArgs(getIntent().getIntExtra("productId", 0), true)
    }

    override fun bindViewModel() {
        // Replaced whole; later selections and button taps always search the latest stock list.
        productSpecsModel.productStockSuccess.observe(this, { skuStockEntity = it })

        // After a successful update it toasts, posts KtAddCartEvent for any subscribers, then
        // closes the screen.
        cartViewModel.addCartUpdateSkuSuccess.observe(this, {
            BamToast.showText(this, "更新购物车成功！")
            EventBus.getDefault().post(KtAddCartEvent())
            onBackPressed()
        })
        productSpecsModel.productSelectArgsSuccess.observe(this, {
            selectArgsEntity = it
            val mSelectSkuView = findViewById<KtShoppingSelectView>(R.id.mSelectSkuView)
            skuListTitle.clear()
            // The select view gets the groups, and its selections come back through onSelected.
            mSelectSkuView.setData(it.skuRespVos)
            val mStvMarketPrice = findViewById<SuperTextView>(R.id.mStvMarketPrice)
            mStvMarketPrice.text = it.marketPrice
            // With groups named Color and Size, skuListTitle becomes [Color, Size] and the header
            // reads "(Color、Size)".
            for (items in it.skuRespVos) {
                items.systemAttrName?.let { name -> skuListTitle.add(name) }
            }

            for (items in it.skuRespVos) {
                items.systemAttrName?.let { name -> skuRespVosList.add(name) }
            }
            KtGlideUtils.loadByGlide(this, it.pictureUrl, findViewById(R.id.mRImgGoodRePic))
            val mStvSpecsStyle = findViewById<SuperTextView>(R.id.mStvSpecsStyle)
            mStvSpecsStyle.text = "(" + KtStringUtils.listToString(skuListTitle, '、') + ")"


        })
    }

    override fun setListener() {
        findViewById<KtShoppingSelectView>(R.id.mSelectSkuView).setOnSelectedListener(this)
        RxOnClickUtils.setOnClickListener(
            { v: View ->
                when (v.id) {
                    R.id.mViewDis -> {
                        onBackPressed()
                    }
                    R.id.st_add -> {
                        // Without a complete selection there is no stock figure to cap the
                        // quantity against.
                        if (!flag) {
                            BamToast.showText(this, "请先选择规格~")
                            return@setOnClickListener
                        }
                        val number: String =
                            findViewById<SuperTextView>(R.id.st_quantity).text.toString()
                        // Caps the quantity at the matched stock: with stock 5, a shown 4 becomes
                        // 5, but a shown 5 is refused; with no matching entry the stock is 0 and
                        // every increase is refused.
                        if (number.trim().toInt() >= getSKUStockNumber(
                                mSkuList,
                                skuStockEntity
                            )
                        ) {
                            BamToast.showText(this, "您当前选择的数量已经超过库存数量~")
                            return@setOnClickListener
                        }
                        parseInt =
                            findViewById<SuperTextView>(R.id.st_quantity).text.toString().trim()
                                .toInt()
                        parseInt++
                        findViewById<SuperTextView>(R.id.st_quantity).text = "$parseInt"
                    }
                    R.id.st_reduce -> {
                        val number: String =
                            findViewById<SuperTextView>(R.id.st_quantity).text.toString()
                        // Keeps the quantity at 1 or more: a shown 2 becomes 1, a shown 1 is
                        // refused.
                        if (number.trim().toInt() <= 1) {
                            BamToast.showText(this, "不能再减少了~")
                            return@setOnClickListener
                        }
                        parseInt =
                            findViewById<SuperTextView>(R.id.st_quantity).text.toString().trim()
                                .toInt()
                        parseInt--
                        findViewById<SuperTextView>(R.id.st_quantity).text = "$parseInt"
                    }
                    R.id.mStvAddCart -> {
                        // Users who are not logged in are sent to login, and nothing is submitted.
                        if (!KtLoginUtils.isLogin()) {
                            KtJumpComUriUtils.mJumpUriLogin(this)
                            return@setOnClickListener
                        }
                        // An id of 0 means no stock entry matches, which also covers an incomplete
                        // selection (empty mSkuList) and stock data not yet loaded.
                        if (getSKUId(
                                mSkuList,
                                skuStockEntity
                            ) == 0
                        ) {
                            BamToast.showText(this, "当前规格库存不足~")
                            return@setOnClickListener
                        }

                        //更新购物车
                        when (selectArgsEntity.skuRespVos.isNotEmpty()) {
                            true -> {
                                // Sends the "cartId" extra (default 0), the shown quantity and the
                                // matched sku id.
                                cartViewModel.addCartUpdateSku(
                                    getIntent().getIntExtra("cartId", 0),
                                    findViewById<SuperTextView>(R.id.st_quantity).text.toString()
                                        .trim().toInt(),
                                    getSKUId(
                                        mSkuList,
                                        skuStockEntity
                                    )
                                    , true
                                )
                            }
                            else -> {
                                BamToast.showText(this, "当前商品规格属性为空")
                            }
                        }


                    }
                }
            },
            findViewById(R.id.mViewDis),
            findViewById<SuperTextView>(R.id.mStvAddCart),
            findViewById<SuperTextView>(R.id.st_add),
            findViewById<SuperTextView>(R.id.st_reduce)
        )
    }

    /**
     * 根据已选的值，得到该值对应的SKUID
     */
    private fun getSKUId(stringList: List<String>, stockSubVoEntityModel: SkuStockEntity): Int {
        // Linear scan that returns the skuId of the first entry whose ids hold the same values as
        // stringList.
        for (i in 0 until stockSubVoEntityModel.stockSubVoLists.size) {
            val keyList: MutableList<String> = ArrayList()
            keyList.clear()
            // An entry with null or empty ids is skipped, and the search goes on with the later
            // entries.
            if (stockSubVoEntityModel.stockSubVoLists[i].ids == null || stockSubVoEntityModel.stockSubVoLists[i].ids.isEmpty()) {
                continue
            }
            for (item in stockSubVoEntityModel.stockSubVoLists[i].ids) {
                // The ids are turned into strings so they compare equal to the string ids held in
                // mSkuList.
                keyList.add("" + item)
            }
            if (checkDiffrent(stringList, keyList)) {
                return stockSubVoEntityModel.stockSubVoLists[i].skuId
            }
        }
        // 0 marks "no match", and both the submit button and onSelected test for it.
        return 0
    }

    /**
     * 根据已选的值，得到该值对应的SKU库存
     */
    private fun getSKUStockNumber(
        stringList: List<String>,
        stockSubVoEntityModel: SkuStockEntity
    ): Int {
        // Same search as getSKUId but returns the entry's stock; 0 when nothing matches, which
        // blocks the + button.
        for (i in 0 until stockSubVoEntityModel.stockSubVoLists.size) {
            val keyList: MutableList<String> = ArrayList()
            keyList.clear()
            if (stockSubVoEntityModel.stockSubVoLists[i].ids == null || stockSubVoEntityModel.stockSubVoLists[i].ids.isEmpty()) {
                continue
            }
            for (item in stockSubVoEntityModel.stockSubVoLists[i].ids) {
                keyList.add("" + item)
            }
            if (checkDiffrent(stringList, keyList)) {
                return stockSubVoEntityModel.stockSubVoLists[i].stock
            }
        }
        return 0
    }

    /**
     * 根据已选的值，得到该值对应的SKUMarketPrice
     */
    private fun getSKUMarketPrice(stringList: List<String>, stockSubVoEntityModel: SkuStockEntity): String? {
        for (i in 0 until stockSubVoEntityModel.stockSubVoLists.size) {
            val keyList: MutableList<String> = ArrayList()
            keyList.clear()
            if (stockSubVoEntityModel.stockSubVoLists[i].ids == null || stockSubVoEntityModel.stockSubVoLists[i].ids.isEmpty()) {
                continue
            }
            for (item in stockSubVoEntityModel.stockSubVoLists[i].ids) {
                keyList.add(item.toString())
            }
            if (checkDiffrent(stringList, keyList)) {
                return stockSubVoEntityModel.stockSubVoLists[i].marketPrice
            }
        }
        // "--" is what the price field shows when nothing matches.
        return "--"
    }

    /**
     * 根据已选的值，得到该值对应的SKUPrice Img
     */
    private fun getSKUPriceImg(stringList: List<String>, stockSubVoEntityModel: SkuStockEntity): String? {
        for (i in 0 until stockSubVoEntityModel.stockSubVoLists.size) {
            val keyList: MutableList<String> = ArrayList()
            keyList.clear()
            if (stockSubVoEntityModel.stockSubVoLists[i].ids == null || stockSubVoEntityModel.stockSubVoLists[i].ids.isEmpty()) {
                continue
            }
            for (item in stockSubVoEntityModel.stockSubVoLists[i].ids) {
                keyList.add("" + item)
            }
            if (checkDiffrent(stringList, keyList)) {
                return stockSubVoEntityModel.stockSubVoLists[i].img
            }
        }
        // No match gives null, which is what gets passed to the image loader.
        return null
    }

    /**
     * 检测是否和服务器数据一致
     */
    private fun checkDiffrent(list: List<String>, list1: List<String>): Boolean {
        // Equal sizes plus containment: ["3","7"] matches ["7","3"], so order is ignored;
        // containment is checked one way only, so ["3","3"] also matches ["3","7"].
        if (list.size != list1.size) {
            return false
        }
        for (s in list) {
            if (!list1.contains(s)) {
                return false
            }
        }
        return true
    }

    /**
     * Callback from KtShoppingSelectView: title is the group name, smallTitle the value's label,
     * id the value's id.
     */
    override fun onSelected(title: String?, smallTitle: String?, id: Int) {
        if (title != null) {
            // A new choice in the same group overwrites the earlier one, so each group keeps one
            // value.
            skuIdMap[title] = id.toString()
        }
        if ((smallTitle != null) && (title != null)) {
            skuTitleMap[title] = smallTitle
        }
        // Stops at the first group with no id and leaves flag false; if skuRespVosList is empty
        // the loop does not run and flag keeps its previous value.
        for (i in skuRespVosList.indices) {
            if (TextUtils.isEmpty(skuIdMap[skuRespVosList[i]])) {
                flag = false
                break
            }
            flag = true
        }
        if (flag) {
            mSkuList.clear()
            goodsListTile.clear()
            for (i in skuRespVosList.indices) {
                // The flag check guarantees every group has an id here; the lists follow group
                // order so they line up with the header.
                mSkuList.add(skuIdMap[skuRespVosList[i]]!!)
                goodsListTile.add(skuTitleMap[skuRespVosList[i]]!!)
            }
            val mStvMarketPrice = findViewById<SuperTextView>(R.id.mStvMarketPrice)
            mStvMarketPrice.text = getSKUMarketPrice(
                mSkuList,
                skuStockEntity
            )
            val stvStock = findViewById<SuperTextView>(R.id.mStvStock)
            stvStock.text = "库存：" + getSKUStockNumber(
                mSkuList,
                skuStockEntity
            )
            // The label says out of stock when no entry matches; otherwise it offers adding to the
            // cart.
            if (getSKUId(
                    mSkuList,
                    skuStockEntity
                ) <= 0
            ) {
                val mStvAddCart = findViewById<SuperTextView>(R.id.mStvAddCart)
                mStvAddCart.text = "缺货中...."
            } else {
                val mStvAddCart = findViewById<SuperTextView>(R.id.mStvAddCart)
                mStvAddCart.text = "加入购物车"
            }
            val mStvSelectSpecs = findViewById<SuperTextView>(R.id.mStvSelectSpecs)
            // With Red and L chosen, this shows "已选：Red；L".
            mStvSelectSpecs.text = "已选：" + KtStringUtils.listToString(goodsListTile, '；')
            // The picture switches from the product picture to the matched SKU's image.
            KtGlideUtils.loadByGlide(
                this,
                getSKUPriceImg(
                    mSkuList,
                    skuStockEntity
                ),
                findViewById(R.id.mRImgGoodRePic)
            )
        }
    }
}
