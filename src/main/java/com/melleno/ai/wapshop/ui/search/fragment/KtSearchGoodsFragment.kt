/*
 * Shows a paged list of goods search results and reloads it for new search terms, sort tabs,
 * pull-to-refresh and scroll-to-end. Each load calls searchViewModel.getAppProductResult with a
 * category id string, a sort code from 0 to 3, a search name and a page number. Requests built
 * from the arguments send a positive categoryId as the id with an empty name, and otherwise an
 * empty id with searchName. The result observers read the shared pageNum to decide whether a
 * response replaces the rows or is appended, and moreRequestGen is bumped on each reset to page 1
 * so a delayed load-more queued earlier is dropped. Setup runs in onFirstResume in the order
 * listeners, recycler, view model, observers.
 */
package com.melleno.ai.wapshop.ui.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtSearchContentEvent
import com.melleno.ai.wapshop.ui.levelclass.LevelClassGoodsAdapter
import com.melleno.ai.wapshop.ui.search.model.KtSearchViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
    商品搜索结果列表
 */
class KtSearchGoodsFragment : KtBaseFragment() {
    /**
     * Only written by searchContentKey, which also stores the new term in the arguments that the
     * other requests read.
     */
    private var searchContent: String? = null
    /**
     * Created in initViewModel during onFirstResume; the refresh, tab, load-more and search-event
     * paths all call it and rely on it already being set.
     */
    internal lateinit var searchViewModel: KtSearchViewModel
    /**
     * Page of the latest request, starting at 1; the success observer reads it when a response
     * arrives, and the error observer steps it back by one after a failed later page.
     */
    internal var pageNum = 1
    /**
     * Generation counter bumped on each reset to page 1; a load-more callback captures it and does
     * nothing if it changed during its one-second delay.
     */
    private var moreRequestGen = 0
    /**
     * Active sort code, 0 to 3, one per tab; refresh, load-more and search events reuse it, while
     * the first load in initViewModel always asks for 0.
     */
    internal var clickType = 0
    /**
     * Set in initRecycler; the observers in bindViewModel fill and clear it.
     */
    private lateinit var levelClassGoodsAdapter: LevelClassGoodsAdapter

    companion object {
        /**
         * Packs the three values every request path reads back from the arguments;
         * searchContentKey later overwrites searchName and zeroes categoryId in this same Bundle.
         */
        fun getInstance(categoryId: Int, searchType: Int, searchName: String): KtSearchGoodsFragment {
            val fragment = KtSearchGoodsFragment()
            val b = Bundle()
            b.putInt("searchType", searchType)
            b.putInt("categoryId", categoryId)
            b.putString("searchName", searchName)
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * Registration is dropped in onDestroyView rather than onDestroy, so onCreateView registers
     * again when the view is rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Starts a fresh page-1 search for the posted term with the current sort code, on the main
     * thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun searchContentKey(event: KtSearchContentEvent) {
        pageNum = 1
        // Makes any load-more callback still waiting on its delay skip its request.
        moreRequestGen++
        searchContent = event.searchContent
        // Sorts, refreshes and later pages then search the new term without a category.
        arguments?.putString("searchName", event.searchContent)
        arguments?.putInt("categoryId", 0)
        // The category is always empty here. Example: term "shoes" with clickType 2 sends ("", 2,
        // "shoes", 1, true).
        searchViewModel.getAppProductResult(
            "", clickType, "" + event.searchContent, pageNum, true
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Skips the call when the registration from onCreate is still in place, since EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_search_goods, container, false)
    }


    /**
     * Order matters: initRecycler creates the adapter and initViewModel creates searchViewModel,
     * and bindViewModel needs both; the listeners set first only use them once triggered.
     */
    override fun onFirstResume() {
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)
        // The reload waits one second, and the spinner stays visible until the delayed block ends.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            requireView().findViewById<SwipeRefreshLayout>(
                R.id.refreshLayout
            ).postDelayed({
                // Drops the reload if the view was destroyed during the delay, since requireView
                // would throw.
                if (view == null) return@postDelayed
                pageNum = 1
                moreRequestGen++
                if (arguments != null) {
                    val categoryId = arguments!!.getInt("categoryId", 0)
                    // Example: categoryId 12 gives id "12" and an empty name; categoryId 0 gives
                    // id "" and the stored searchName.
                    val cId = if (categoryId == 0) "" else categoryId.toString()
                    searchViewModel.getAppProductResult(
                        cId,
                        clickType,
                        if (arguments!!.getInt("categoryId", 0) > 0) "" else arguments!!.getString(
                            "searchName"
                        ),
                        pageNum,
                        false
                    )
                }
                // Cleared right after the request call, not when its response arrives.
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, 1000)
        }
        // One listener serves the four tabs passed after it and switches on the clicked view's id;
        // the branches differ only in the sort code they store and send.
        RxOnClickUtils.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                when {
                    view.id == R.id.tvComprehensive -> {
                        //综合
                        pageNum = 1
                        clickType = 0
                        // Besides the colors, this also resets pageNum, bumps moreRequestGen and
                        // stores clickType, so a pending load-more for the old sort is dropped.
                        initClickBg(clickType)
                        val searchType = if (arguments != null) arguments!!.getInt("searchType", 0) else null
                        // With no arguments searchType is null and the elvis throws
                        // NullPointerException; a searchType above 0 selects the category-aware
                        // request.
                        if ((searchType ?: throw NullPointerException()) > 0) {
                            if (arguments != null) {
                                val categoryId = arguments!!.getInt("categoryId", 0)
                                val cId = if (categoryId == 0) "" else categoryId.toString()
                                searchViewModel.getAppProductResult(
                                    cId,
                                    0,
                                    if (arguments!!.getInt("categoryId", 0) > 0) "" else arguments!!.getString("searchName"),
                                    pageNum,
                                    true
                                )
                            }
                        } else {
                            // A searchType of 0 or below always sends an empty category and
                            // searchName, even if categoryId is set. Example: categoryId 5,
                            // searchType 0, name "tea" sends ("", 0, "tea", 1, true).
                            searchViewModel.getAppProductResult(
                                "",
                                0,
                                requireArguments().getString("searchName"),
                                pageNum,
                                true
                            )
                        }
                    }
                    view.id == R.id.tvSalesVolume -> {
                        //销量
                        pageNum = 1
                        clickType = 1
                        initClickBg(clickType)
                        val searchType = if (arguments != null) arguments!!.getInt("searchType", 0) else null
                        if ((searchType ?: throw NullPointerException()) > 0) {
                            if (arguments != null) {
                                val categoryId = arguments!!.getInt("categoryId", 0)
                                val cId = if (categoryId == 0) "" else categoryId.toString()
                                searchViewModel.getAppProductResult(
                                    cId,
                                    1,
                                    if (arguments!!.getInt("categoryId", 0) > 0) "" else arguments!!.getString("searchName"),
                                    pageNum,
                                    true
                                )
                            }
                        } else {
                            // Uses arguments!! where the first branch uses requireArguments; both
                            // throw when the fragment has no arguments.
                            searchViewModel.getAppProductResult(
                                "",
                                1,
                                arguments!!.getString("searchName"),
                                pageNum,
                                true
                            )
                        }
                    }
                    view.id == R.id.tvPrice -> {
                        //价格
                        pageNum = 1
                        clickType = 2
                        initClickBg(clickType)
                        val searchType = if (arguments != null) arguments!!.getInt("searchType", 0) else null
                        if ((searchType ?: throw NullPointerException()) > 0) {
                            if (arguments != null) {
                                val categoryId = arguments!!.getInt("categoryId", 0)
                                val cId = if (categoryId == 0) "" else categoryId.toString()
                                searchViewModel.getAppProductResult(
                                    cId,
                                    2,
                                    if (arguments!!.getInt("categoryId", 0) > 0) "" else arguments!!.getString("searchName"),
                                    pageNum,
                                    true
                                )
                            }
                        } else {
                            searchViewModel.getAppProductResult(
                                "",
                                2,
                                arguments!!.getString("searchName"),
                                pageNum,
                                true
                            )
                        }
                    }
                    view.id == R.id.tvNewest -> {
                        //最新
                        pageNum = 1
                        clickType = 3
                        initClickBg(clickType)
                        val searchType = if (arguments != null) arguments!!.getInt("searchType", 0) else null
                        if ((searchType ?: throw NullPointerException()) > 0) {
                            if (arguments != null) {
                                val categoryId = arguments!!.getInt("categoryId", 0)
                                val cId = if (categoryId == 0) "" else categoryId.toString()
                                searchViewModel.getAppProductResult(
                                    cId,
                                    3,
                                    if (arguments!!.getInt("categoryId", 0) > 0) "" else arguments!!.getString("searchName"),
                                    pageNum,
                                    true
                                )
                            }
                        } else {
                            searchViewModel.getAppProductResult(
                                "",
                                3,
                                arguments!!.getString("searchName"),
                                pageNum,
                                true
                            )
                        }
                    }
                }
            }
        }, requireView().findViewById<SuperTextView>(R.id.tvComprehensive),
            requireView().findViewById<SuperTextView>(R.id.tvSalesVolume),
            requireView().findViewById<SuperTextView>(R.id.tvPrice),
            requireView().findViewById<SuperTextView>(R.id.tvNewest))
    }

    override fun initView() {
        initRecycler()
    }

    /**
     * Wires the adapter with a load-more footer whose show event fetches the next page, an error
     * footer and a no-more footer.
     */
    private fun initRecycler() {
        levelClassGoodsAdapter = LevelClassGoodsAdapter(context!!)
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).adapter = levelClassGoodsAdapter
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler)
            .setProgressView(com.melleno.ai.wapshop.R.layout.base_loading_recy)
        levelClassGoodsAdapter.setMore(com.melleno.ai.wapshop.R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                // Snapshot of the generation at the moment the load-more footer appears.
                val gen = moreRequestGen
                requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).postDelayed({
                    // A refresh, tab click or new search during the delay changed the generation,
                    // so this page would belong to an outdated list and is skipped.
                    if (gen != moreRequestGen) return@postDelayed
                    // Raised before the request so the success observer appends; a failure lowers
                    // it again. Example: after page 3 the footer shows, pageNum becomes 4, and an
                    // error brings it back to 3.
                    pageNum++
                    if (arguments != null) {
                        val categoryId = arguments!!.getInt("categoryId", 0)
                        val cId = if (categoryId == 0) "" else categoryId.toString()
                        searchViewModel.getAppProductResult(
                            cId,
                            clickType,
                            if (arguments!!.getInt("categoryId", 0) > 0) "" else arguments!!.getString("searchName"),
                            pageNum,
                            false
                        )
                    }
                }, 1000)
            }

            override fun onMoreClick() {

            }
        })
        levelClassGoodsAdapter.setError(com.melleno.ai.wapshop.R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {

            }

            override fun onErrorClick() {
                // Pairs with the pauseMore call in the error observer, handing load-more back to
                // the adapter after a tap on the error footer.
                levelClassGoodsAdapter.resumeMore()
            }
        })
        levelClassGoodsAdapter.setNoMore(com.melleno.ai.wapshop.R.layout.view_nomore)
    }

    /**
     * The first load always uses sort code 0 and passes false as the last argument, like refresh
     * and load-more, while tab clicks and search events pass true.
     */
    override fun initViewModel() {
        pageNum = 1
        // A new KtSearchViewModel each time this runs; onFirstResume is the only caller shown.
        searchViewModel = KtSearchViewModel(context)
        if (arguments != null) {
            val categoryId = arguments!!.getInt("categoryId", 0)
            val cId = if (categoryId == 0) "" else categoryId.toString()
            searchViewModel.getAppProductResult(
                cId, 0,
                if (arguments!!.getInt(
                        "categoryId",
                        0
                    ) > 0
                ) "" else arguments!!.getString("searchName"),
                pageNum,
                false
            )
        }
    }

    override fun bindViewModel() {
        // pageNum is read when the response arrives, not when its request was sent, so it must
        // still match the page that was requested.
        searchViewModel.getAppProductResultSuccess.observe(this, Observer { goodsListEntity ->
            if (pageNum <= 1) {
                // A null or empty first page only sets the empty view, which drops the earlier
                // rows.
                if (goodsListEntity.list == null || goodsListEntity.list!!.isEmpty()) {
                    requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).setEmptyView(
                        KtRecyclerEmptyViewUtils.addImgEmptyView(
                            context, R.drawable.default_img_no_search_result, "暂无搜索结果~"
                        )
                    )
                } else {
                    // Clearing is needed because refreshes, tab switches and new searches reuse
                    // the same adapter.
                    levelClassGoodsAdapter.clear()
                    levelClassGoodsAdapter.addAll(goodsListEntity.list)
                }
            } else {
                // Later pages are appended without clearing.
                levelClassGoodsAdapter.addAll(goodsListEntity.list)
            }
        })
        // For a later page the footer shows the error and the page number steps back. For a first
        // page the error text gets "~" appended and is shown as the empty view. For example, "timeout"
        // becomes "timeout~".
        searchViewModel.getAppProductResultErrors.observe(this, Observer { s ->
            if (pageNum > 1) {
                // Stepping back makes the next load-more request the same page again; returning
                // here keeps the loaded rows instead of showing the error view.
                pageNum--
                levelClassGoodsAdapter.pauseMore()
                return@Observer
            }
            requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).setEmptyView(
                KtRecyclerEmptyViewUtils.addImgEmptyView(
                    context,
                    R.drawable.default_img_neterror, "$s~"
                )
            )
        })
    }

    /**
     * Highlights the chosen tab in colorRed2 and the other three in color333; a code outside 0 to
     * 3 changes no colors but still resets paging.
     */
    private fun initClickBg(clickType: Int) {
        pageNum = 1
        // Drops any load-more still pending for the previous sort order.
        moreRequestGen++
        this.clickType = clickType
        when (clickType) {
            0 -> {
                // Each color change is skipped when the fragment has no context.
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvComprehensive)
                        .setTextColor(ContextCompat.getColor(it, R.color.colorRed2))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvSalesVolume)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvPrice)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvNewest)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
            }

            1 -> {
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvComprehensive)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvSalesVolume)
                        .setTextColor(ContextCompat.getColor(it, R.color.colorRed2))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvPrice)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvNewest)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
            }

            2 -> {
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvComprehensive)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvSalesVolume)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvPrice)
                        .setTextColor(ContextCompat.getColor(it, R.color.colorRed2))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvNewest)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
            }

            3 -> {
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvComprehensive)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvSalesVolume)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvPrice)
                        .setTextColor(ContextCompat.getColor(it, R.color.color333))
                }
                context?.let {
                    requireView().findViewById<SuperTextView>(R.id.tvNewest)
                        .setTextColor(ContextCompat.getColor(it, R.color.colorRed2))
                }
            }
        }
    }

}
