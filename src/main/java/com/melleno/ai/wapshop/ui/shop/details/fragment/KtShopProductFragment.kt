/*
 * Shows one shop's products in a paged two-column grid, with three sort buttons and a popup that
 * filters by child category. The shopId and productSetting arguments set by getInstance go into
 * every product request. categoryEventId, clickType and pageNum are shared state that each reload
 * reads, and refresh, sorting, filtering and load-more each change it. onFirstResume wires
 * listeners, builds both adapters, creates the model and then observes its LiveData. A category
 * result opens the popup, and a product result either replaces the grid or appends to it,
 * depending on pageNum.
 */
package com.melleno.ai.wapshop.ui.shop.details.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.entity.ChildrenListEntity
import com.melleno.ai.wapcomment.entity.ProductCategoryList
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ShopMallHostAdapter
import com.melleno.ai.wapshop.ui.shop.adapter.KtPopClassAdapter
import com.melleno.ai.wapshop.ui.shop.details.model.KtShopDetailsModel
import kotlinx.android.synthetic.main.kt_fragment_shop_product.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtShopProductFragment : KtBaseFragment() {

    /**
     * Created in initViewModel. All requests and LiveData go through it, so it must exist before
     * any listener or observer that uses it fires.
     */
    private lateinit var shopDetailsMode: KtShopDetailsModel

    private lateinit var shopMallHostAdapter: ShopMallHostAdapter
    private lateinit var ktPopClassAdapter: KtPopClassAdapter
    /**
     * Taken from the shop client result and passed to getCategoryListByShop when the category
     * button is tapped; it stays 0 until that result arrives.
     */
    private var categoryId = 0
    /**
     * A value of 1 or less makes the product observer replace the grid, and a larger value makes
     * it append. Refresh, sort and filter reset it to 1, and load-more adds 1.
     */
    private var pageNum = 1
    /**
     * Id of the child category confirmed in the popup, read by every later reload; 0 means no
     * category is selected.
     */
    private var categoryEventId = 0
    /**
     * Sort mode set by initClickBg (1, 2 or 3); it stays 0 until a sort button is tapped.
     */
    private var clickType = 0
    /**
     * Replaced by a new instance on each showPopWindow call, so the dismiss listener and the
     * button handlers act on the latest popup.
     */
    private var popupWindow: PopupWindow = PopupWindow()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.kt_fragment_shop_product,container,false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so events reach this fragment
        // for its whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(
        priority = 1,
        threadMode = ThreadMode.MAIN
    )
    /**
     * Marks as selected each child whose id equals event.id and clears every other child in every
     * group. It needs ktPopClassAdapter, which is created only in onFirstResume.
     */
    fun childrenListClass(event: ChildrenListEntity){
        for (i in 0 until  ktPopClassAdapter.count){
            for (f in (ktPopClassAdapter.getItem(i) as ProductCategoryList).children){
                f.isClassSelect = false
                if (event.id == f.id){
                    f.isClassSelect = true
                }
            }
        }
        ktPopClassAdapter.notifyDataSetChanged()
    }


    /**
     * The listeners only touch shopDetailsMode inside callbacks, so they can be set before
     * initViewModel creates it. The adapters must exist before bindViewModel's observers fill
     * them.
     */
    override fun onFirstResume() {
        setListener()
        initRecycler()
        initPopRecycler()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {

        refreshLayout!!.setColorSchemeResources(R.color.colorRed2)
        // After a 1000 ms delay, reloads page 1 with the current category and sort, passing false
        // as the last argument, unlike sort and filter, which pass true.
        refreshLayout!!.setOnRefreshListener {
            refreshLayout!!.postDelayed({
                pageNum = 1
                arguments?.let {
                    shopDetailsMode.appShopInfoProduct(
                        categoryEventId,
                        clickType,
                        pageNum,
                        it.getInt("productSetting"),
                        it.getInt("shopId", 0),
                        false
                    )
                }
                // The spinner is hidden as soon as the request is issued, not when its result
                // arrives.
                refreshLayout?.isRefreshing = false
            }, 1000)

        }

        // The category bar is shown only when productSetting is 0. With no arguments the
        // comparison is null against 0, so the bar is hidden.
        mLinShopClass!!.visibility = if (arguments?.getInt("productSetting") == 0) View.VISIBLE else View.GONE


        // One click listener serves all four views and dispatches on the view id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener { v ->
            when (v.id) {
                R.id.comprehensive -> {
                    initClickBg(1)
                }
                R.id.salesVolume -> {
                    initClickBg(2)
                }
                R.id.priceClick -> {
                    initClickBg(3)
                }
                R.id.mStvShowPop -> {
                    // Only requests the categories. The popup opens from the
                    // getCategoryListByShopSuccess observer once the list arrives.
                    shopDetailsMode.getCategoryListByShop(true,categoryId,true)
                }
            }
        }, mStvShowPop,comprehensive, priceClick,salesVolume)
    }

    /**
     * Saves the sort type and reloads page 1 before restyling. For example, mClickType 2 gives
     * salesVolume a red outline and tint and turns the other two grey. A value outside 1–3 still
     * sends the request but changes no style.
     */
    private fun initClickBg(mClickType: Int) {
        pageNum = 1
        clickType = mClickType
        arguments?.let {
            shopDetailsMode.appShopInfoProduct(
                categoryEventId,
                mClickType,
                pageNum,
                it.getInt("productSetting"),
                it.getInt("shopId", 0),
                true
            )
        }
        when (mClickType) {
            1 -> {
                comprehensive!!.setStrokeWidth(1f)
                comprehensive!!.setSolid(Color.parseColor("#FEF2F2"))
                comprehensive!!.setTextColor(Color.parseColor("#F22626"))
                comprehensive!!.setStrokeColor(Color.parseColor("#F22626"))
                salesVolume!!.setStrokeWidth(0f)
                priceClick!!.setStrokeWidth(0f)
                salesVolume!!.setSolid(Color.parseColor("#F9F9F9"))
                salesVolume!!.setTextColor(Color.parseColor("#333333"))
                priceClick!!.setSolid(Color.parseColor("#F9F9F9"))
                priceClick!!.setTextColor(Color.parseColor("#333333"))
            }
            2 -> {
                salesVolume!!.setStrokeWidth(1f)
                salesVolume!!.setSolid(Color.parseColor("#FEF2F2"))
                salesVolume!!.setTextColor(Color.parseColor("#F22626"))
                salesVolume!!.setStrokeColor(Color.parseColor("#F22626"))
                comprehensive!!.setStrokeWidth(0f)
                priceClick!!.setStrokeWidth(0f)
                comprehensive!!.setSolid(Color.parseColor("#F9F9F9"))
                comprehensive!!.setTextColor(Color.parseColor("#333333"))
                priceClick!!.setSolid(Color.parseColor("#F9F9F9"))
                priceClick!!.setTextColor(Color.parseColor("#333333"))
            }
            3 -> {
                priceClick!!.setStrokeWidth(1f)
                priceClick!!.setSolid(Color.parseColor("#FEF2F2"))
                priceClick!!.setTextColor(Color.parseColor("#F22626"))
                priceClick!!.setStrokeColor(Color.parseColor("#F22626"))
                salesVolume!!.setStrokeWidth(0f)
                comprehensive!!.setStrokeWidth(0f)
                comprehensive!!.setSolid(Color.parseColor("#F9F9F9"))
                comprehensive!!.setTextColor(Color.parseColor("#333333"))
                salesVolume!!.setSolid(Color.parseColor("#F9F9F9"))
                salesVolume!!.setTextColor(Color.parseColor("#333333"))
            }
        }

    }

    /**
     * Inflates fresh content on each call and shows it below mLinShopClass, not below anchorView.
     */
    private fun showPopWindow(anchorView: View) {
        // 一个自定义的布局，作为显示的内容
        val mLayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mPopupView = mLayoutInflater.inflate(R.layout.pop_shop_goods_class, null)
        popupWindow = PopupWindow(
            anchorView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        popupWindow.contentView = mPopupView
        popupWindow.isFocusable = true
        // A background drawable together with isFocusable lets an outside touch or Back dismiss
        // the popup.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(mLinShopClass)
        val mOnBackPressed = mPopupView.findViewById<View>(R.id.mOnBackPressed)
        val tvClassReset = mPopupView.findViewById<TextView>(R.id.tvClassReset)
        val tvClassSelect = mPopupView.findViewById<TextView>(R.id.tvClassSelect)
        val popRecycler = mPopupView.findViewById<RecyclerView>(R.id.popRecycler)
        popRecycler.layoutManager = LinearLayoutManager(context)
        // The shared adapter is attached here, so selections made in the popup stay on its items
        // after dismissal and are read by the two getShopCheck methods.
        popRecycler.adapter = ktPopClassAdapter

        mOnBackPressed.setOnClickListener { popupWindow.dismiss() }
        // showAsDropDown has already run, so the category label turns red while the popup is open;
        // the dismiss listener below sets it back to grey.
        if (popupWindow.isShowing) {
            mStvShowPop!!.setTextColor(Color.parseColor("#F22626"))
        }
        popupWindow.setOnDismissListener {
            mStvShowPop!!.setTextColor(
                Color.parseColor("#333333")
            )
        }
        // Reset only clears the marks. The product list is unchanged until the user confirms with
        // tvClassSelect.
        tvClassReset.setOnClickListener {
            for (i in 0 until  ktPopClassAdapter.count){
                for (f in (ktPopClassAdapter.getItem(i) as ProductCategoryList).children){
                    f.isClassSelect = false
                }
            }
            ktPopClassAdapter.notifyDataSetChanged()
        }
        // Confirming applies the first selected child as the filter. The label shows its name, and
        // it turns red when the id is greater than 0. With nothing selected, the label shows the
        // default text, the id is 0 and every category is loaded.
        tvClassSelect.setOnClickListener {
            popupWindow.dismiss()
            pageNum = 1
            mStvShowPop!!.text = getShopCheckCategoryName()
            categoryEventId = getShopCheckCategoryId()
            mStvShowPop!!.setTextColor(ContextCompat.getColor(requireContext(),if (categoryEventId > 0) R.color.colorRed2 else R.color.color333))
            arguments?.let {int ->
                shopDetailsMode.appShopInfoProduct(
                    getShopCheckCategoryId(),
                    clickType,
                    pageNum,
                    int.getInt("productSetting"),
                    int.getInt("shopId", 0),
                    true
                )
            }
        }
    }


    /**
     * Scans groups and their children in order and returns the first selected child's id. For
     * example, with group A holding child 5 unselected and group B holding child 7 selected, the
     * result is 7. With no selection or an empty adapter, the result is 0.
     */
    private fun getShopCheckCategoryId():Int{
        for (i in 0 until  ktPopClassAdapter.count){
            for (f in 0 until (ktPopClassAdapter.getItem(i) as ProductCategoryList).children.size){
                if ((ktPopClassAdapter.getItem(i) as ProductCategoryList).children[f].isClassSelect) {
                    return (ktPopClassAdapter.getItem(i) as ProductCategoryList).children[f].id
                }
            }
        }
        return 0
    }


    /**
     * Uses the same scan order as getShopCheckCategoryId, so the name matches the id it returns.
     * The fallback label is used when nothing is selected.
     */
    private fun getShopCheckCategoryName():String{

        for (i in 0 until  ktPopClassAdapter.count){
            for (f in 0 until (ktPopClassAdapter.getItem(i) as ProductCategoryList).children.size){
                if ((ktPopClassAdapter.getItem(i) as ProductCategoryList).children[f].isClassSelect) {
                    return "${(ktPopClassAdapter.getItem(i) as ProductCategoryList).children[f].name}   ^"
                }
            }
        }
        return "分类   ^"

    }

    /**
     * arguments!! throws if the fragment was not built with getInstance. On the first run the
     * product request uses category 0 and sort 0.
     */
    override fun initViewModel() {
        pageNum = 1

        shopDetailsMode = KtShopDetailsModel(context, null)
        shopDetailsMode.getShopClient(arguments!!.getInt("shopId", 0), false)

        arguments?.let {
            shopDetailsMode.appShopInfoProduct(
                categoryEventId,
                clickType,
                pageNum,
                it.getInt("productSetting"),
                it.getInt("shopId", 0),
                false
            )
        }


    }

    override fun bindViewModel() {

        shopDetailsMode.getShopClientSuccess.observe(this, Observer { t ->
            categoryId = t.categoryId
        })

        // Each category result replaces the popup's data and opens a new popup.
        shopDetailsMode.getCategoryListByShopSuccess.observe(this, Observer { t ->
            ktPopClassAdapter.clear()
            ktPopClassAdapter.addAll(t.list)
            showPopWindow(mLinShopClass)
        })

        // On page 1, an empty result sets the empty view without clearing the adapter, and a
        // non-empty result replaces the items. Later pages are appended as they arrive.
        shopDetailsMode.shopInfoProductSuccess.observe(this, Observer { t ->
            if (pageNum <= 1) {
                if (t.list.isNullOrEmpty()) {
                    customRecycler!!.setEmptyView(
                        KtRecyclerEmptyViewUtils.addImgEmptyView(
                            context,
                            R.drawable.default_img_no_goods,
                            "您还没有相关商品~"
                        )
                    )
                } else {
                    shopMallHostAdapter.clear()
                    shopMallHostAdapter.addAll(t.list)
                }
            } else {
                shopMallHostAdapter.addAll(t.list)
            }
        })
    }

    private fun initPopRecycler() {
        // Created once and reused by every popup, so category selections persist across openings.
        ktPopClassAdapter = KtPopClassAdapter(requireContext())
    }

    private fun initRecycler() {
        // The grid has 2 columns, and the adapter supplies the span lookup for those 2 spans.
        shopMallHostAdapter = ShopMallHostAdapter(requireContext())
        //设置GridLayoutManager
        val mGridLayoutManager = GridLayoutManager(context, 2)
        mGridLayoutManager.spanSizeLookup =
            shopMallHostAdapter.obtainGridSpanSizeLookUp(2)
        //设置adapter之前设置LayoutManager
        customRecycler!!.layoutManager = mGridLayoutManager
        customRecycler!!.adapter = shopMallHostAdapter
        customRecycler!!.setProgressView(R.layout.base_loading_recy)
        // When the load-more footer appears, waits 1000 ms, then requests the next page with the
        // current category and sort.
        shopMallHostAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                customRecycler!!.postDelayed({
                    pageNum += 1
                    arguments?.let {
                        shopDetailsMode.appShopInfoProduct(
                            categoryEventId,
                            clickType,
                            pageNum,
                            it.getInt("productSetting"),
                            it.getInt("shopId", 0),
                            false
                        )
                    }
                }, 1000)
            }

            override fun onMoreClick() {}
        })
        shopMallHostAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {}
            // Tapping the error footer hands control back to the adapter's load-more handling
            // through resumeMore.
            override fun onErrorClick() {
                shopMallHostAdapter.resumeMore()
            }
        })
        shopMallHostAdapter.setNoMore(R.layout.view_nomore)

    }



    companion object {
        /**
         * Stores the two arguments that every product request and the category bar's visibility
         * read.
         */
        fun getInstance(shopId: Int, productSetting: Int): KtShopProductFragment {
            val fragment = KtShopProductFragment()
            val b = Bundle()
            b.putInt("shopId", shopId)
            b.putInt("productSetting", productSetting)
            fragment.arguments = b
            return fragment
        }
    }


}
