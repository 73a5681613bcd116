/*
 * Shows a paged list of commission records for one status tab, loaded through
 * KtMyBrokerageViewModel. onFirstResume builds the recycler and adapter, wires pull-to-refresh,
 * creates the view model and asks for the first page, then observes the success and error
 * LiveData. Refresh, search and load-more all reset or advance the shared pageNum and searchKey.
 * The observers read pageNum to decide whether a result replaces the list or is appended to it.
 * When isLoad is false, no page is requested and pull-to-refresh stays disabled; the recycler is
 * hidden until search is called.
 */
package com.melleno.ai.wapuser.brokerage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.brokerage.adapter.KtMyBrokerageAdapter
import com.melleno.ai.wapuser.brokerage.entity.KtMyBrokerageEntity
import com.melleno.ai.wapuser.brokerage.model.KtMyBrokerageViewModel

class KtMyBrokerageFragment : KtBaseFragment() {

    /**
     * Assigned in initViewModel, so search must not be called before onFirstResume has run, or the
     * lateinit access throws.
     */
    lateinit var myBrokerageViewModel : KtMyBrokerageViewModel
    private lateinit var myBrokerageAdapter : KtMyBrokerageAdapter
    /**
     * The 1-based page of the latest request; the observers treat a value of 1 or less as a first
     * page.
     */
    var pageNum = 1
    /**
     * The keyword that load-more sends again; refresh clears it, and search sets it.
     */
    private var searchKey = ""

    companion object {
        /**
         * The status goes into the arguments and later selects the filter string, for example
         * getInstance(2) sends "0"; isLoad defaults to true.
         */
        fun getInstance(status: Int, isLoad: Boolean = true) =
            KtMyBrokerageFragment().apply {
                arguments = Bundle().apply {
                    putInt("status", status)
                    putBoolean("isLoad", isLoad)
                }
            }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_base_fragment_recycler, container, false)
    }

    /**
     * This order is needed: the recycler and adapter must exist before any result arrives, and
     * bindViewModel reads the view model that initViewModel creates.
     */
    override fun onFirstResume() {
        initView()
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun initView() {
        initRecycler()
    }

    override fun setListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(
            R.color.colorRed2)

        // isLoad false turns off the pull gesture, so this tab only loads through search.
        if (arguments?.getBoolean("isLoad", true ) == false) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = false
        }

        // 下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {

                // The request runs 1000 ms after the pull; the view null check stops requireView
                // from throwing if the fragment's view was destroyed during that delay.
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed(object : Runnable{
                    override fun run() {
                        if (view == null) return
                        pageNum = 1
                        searchKey = ""
                        // Status maps to a filter: 0 and any unknown value send "", 1 sends "1", 2
                        // sends "0", 3 sends "2", 4 sends "3". No keyword is passed, so a refresh
                        // drops the current search.
                        when(arguments?.getInt("status", 0)){
                            0 -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"")
                            }
                            1 -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"1")
                            }
                            2 -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"0")
                            }
                            3 -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"2")
                            }
                            4 -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"3")
                            }
                            else -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"")
                            }
                        }
                        // The spinner is stopped as soon as the request is issued, not when its
                        // result comes back.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                    }

                }, 1000)


            }
        })
    }

    /**
     * Makes the recycler visible, since initViewModel hides it when isLoad is false. It then
     * restarts at page 1 with the keyword and the same status-to-filter mapping as refresh.
     */
    fun search(key : String){
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).visibility = View.VISIBLE

        pageNum =1
        searchKey = key
        when(arguments?.getInt("status", 0)){
            0 -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"", key)
            }
            1 -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"1", key)
            }
            2 -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"0", key)
            }
            3 -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"2", key)
            }
            4 -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"3", key)
            }
            else -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"", key)
            }
        }
    }

    override fun initViewModel() {
        pageNum =1
        // A new view model is built from the fragment's context; bindViewModel observes this
        // instance.
        myBrokerageViewModel = KtMyBrokerageViewModel(context)

        // Without isLoad, the recycler is hidden and no first page is requested.
        if (arguments?.getBoolean("isLoad", true) == false){
            requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).visibility = View.GONE
            return
        }

        when(arguments?.getInt("status", 0)){
            0 -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"")
            }
            1 -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"1")
            }
            2 -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"0")
            }
            3 -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"2")
            }
            4 -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"3")
            }
            else -> {
                myBrokerageViewModel.commissionAppList(pageNum ,"")
            }
        }
    }

    override fun bindViewModel() {
        // The fragment itself is the lifecycle owner for both observers.
        myBrokerageViewModel.commissionAppListSuccess.observe(this, object : Observer<KtMyBrokerageEntity> {
            override fun onChanged(it: KtMyBrokerageEntity) {
                // The first page replaces the adapter's contents. If it is empty, the recycler
                // instead gets the default background and an image empty view.
                if (pageNum <= 1){
                    if (it.list.isNullOrEmpty()){
                        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).setBackgroundResource(
                            R.drawable.com_bg)
                        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).emptyView = KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_goods, "暂无相关佣金订单~")
                    }else{
                        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).setBackgroundResource(
                            R.color.colorTransparent)
                        myBrokerageAdapter.clear()
                        myBrokerageAdapter.addAll(it.list)
                    }
                }else{
                    requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).setBackgroundResource(
                        R.color.colorTransparent)
                    // Later pages are appended after the items already shown.
                    myBrokerageAdapter.addAll(it.list)
                }

            }
        })


        myBrokerageViewModel.commissionAppListErrors.observe(this, object : Observer<String>{
            override fun onChanged(it: String) {
                // A failed later page rolls pageNum back. For example, page 3 fails, so pageNum
                // returns to 2, and the next onMoreShow asks for page 3 again. The load-more
                // footer is paused instead of showing the empty view.
                if (pageNum > 1) {
                    pageNum--
                    myBrokerageAdapter.pauseMore()
                    return
                }
                // A failed first page shows the error string itself as the empty-view text.
                requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).setBackgroundResource(
                    R.drawable.com_bg)
                requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).emptyView = KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_goods, it)
            }

        })

    }

    private fun initRecycler() {
        // Needs an attached context; the !! throws if the fragment has none at this point.
        myBrokerageAdapter = context?.let { KtMyBrokerageAdapter(it) }!!
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).setAdapter(myBrokerageAdapter)
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).adapter = myBrokerageAdapter

        // Layout shown while the recycler has no content yet.
        requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).setProgressView(R.layout.base_loading_recy)

        // When the load-more footer appears, the next page is requested after 1000 ms with the
        // stored searchKey, so paging stays inside the current search.
        myBrokerageAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener{
            override fun onMoreShow() {

                requireView().findViewById<KtCustomRecyclerView>(R.id.customRecycler).postDelayed(object : Runnable{
                    override fun run() {
                        // The increment comes before the request, so the success observer sees
                        // pageNum above 1 and appends.
                        pageNum++
                        when(arguments?.getInt("status", 0)){
                            0 -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"", searchKey)
                            }
                            1 -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"1", searchKey)
                            }
                            2 -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"0", searchKey)
                            }
                            3 -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"2", searchKey)
                            }
                            4 -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"3", searchKey)
                            }
                            else -> {
                                myBrokerageViewModel.commissionAppList(pageNum ,"", searchKey)
                            }
                        }
                    }

                }, 1000)


            }

            override fun onMoreClick() {
            }

        })

        myBrokerageAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener{
            override fun onErrorShow() {
            }

            // Tapping the error footer resumes load-more; because the error handler rolled pageNum
            // back, the retry asks for the same page again.
            override fun onErrorClick() {
                myBrokerageAdapter.resumeMore()
            }

        })

        // Footer layout the adapter uses once no more pages are available.
        myBrokerageAdapter.setNoMore(R.layout.view_nomore)

    }

}
