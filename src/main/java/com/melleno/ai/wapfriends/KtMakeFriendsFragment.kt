/*
 * Shows a paged, pull-to-refresh list loaded through KtReleaseViewModel.getVipContentVip, always
 * passing 2 and false after the page number. onFirstResume wires the refresh listener, builds the
 * recycler and adapter, creates the view model and fires the first request, then attaches the
 * observers. The field pageNum is shared state that drives both requests and results: refresh,
 * login and init reset it to 1, load-more raises it, and a failed later page lowers it again. The
 * success observer reads pageNum to choose between replacing the list and appending to it.
 */
package com.melleno.ai.wapfriends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.entity.vip.KtVipContentListEntity
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapcomment.model.KtReleaseViewModel
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapfriends.adapter.KtMakeFriendsAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtMakeFriendsFragment : KtBaseFragment() {

    private lateinit var ktMakeFriendsAdapter: KtMakeFriendsAdapter

    internal lateinit var releaseViewModel: KtReleaseViewModel


    /**
     * The current page, starting at 1; the observers compare it with 1 to choose between
     * first-page and later-page handling.
     */
    internal var pageNum = 1


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        return inflater.inflate(R.layout.base_friends_recycler_fragment, container, false)

    }

    /**
     * The order matters: initRecycler must create the adapter before bindViewModel's observers use
     * it.
     */
    override fun onFirstResume() {

        setListener()

        initRecycler()

        initViewModel()

        bindViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
    }




    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun loginToken(event: LocalLoginEvent) {

        // The fragment registers for events before onFirstResume runs, so a login event can arrive
        // before the view model exists; without this check the call below would throw.
        if (!::releaseViewModel.isInitialized) return

        pageNum = 1


        releaseViewModel.getVipContentVip(pageNum,2,false)

    }


    override fun setListener() {

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {

            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({
                // The view may be destroyed during the one-second delay, and requireView would
                // then throw.
                if (view == null) return@postDelayed

                pageNum = 1


                releaseViewModel.getVipContentVip(pageNum, 2,false)

                // The spinner is stopped right after the request is sent, not when the result
                // arrives.
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, 1000)
        }

    }

    private fun initRecycler() {

        // This throws if the fragment is not attached to a context.
        ktMakeFriendsAdapter = context?.let { KtMakeFriendsAdapter(it) } ?: throw NullPointerException()

        requireView().findViewById<KtCustomRecyclerView>(R.id.friendsCustomRecycler).layoutManager = LinearLayoutManager(context)


        requireView().findViewById<KtCustomRecyclerView>(R.id.friendsCustomRecycler).adapter = ktMakeFriendsAdapter

        requireView().findViewById<KtCustomRecyclerView>(R.id.friendsCustomRecycler).setProgressView(R.layout.base_loading_recy)

        ktMakeFriendsAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {

                requireView().findViewById<KtCustomRecyclerView>(R.id.friendsCustomRecycler).postDelayed({

                    // For example, if pages 1 and 2 are shown, this asks for page 3; if that
                    // request fails, the error observer sets pageNum back to 2.
                    pageNum++

                    releaseViewModel.getVipContentVip(pageNum,2,false)

                }, 1000)

            }

            override fun onMoreClick() {
            }
        })


        ktMakeFriendsAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }

            override fun onErrorClick() {
                // After a failed page, clicking the error footer returns the adapter to its
                // load-more state.
                ktMakeFriendsAdapter.resumeMore()
            }
        })


        ktMakeFriendsAdapter.setNoMore(R.layout.view_nomore)
    }


    override fun initViewModel() {

        pageNum = 1

        releaseViewModel = KtReleaseViewModel(context,null)

        releaseViewModel.getVipContentVip(pageNum,2,false)

    }

    override fun bindViewModel() {

        releaseViewModel.getVipContentVipSuccess.observe(this, Observer<KtVipContentListEntity> { baseEntity ->

            if (pageNum <= 1) {
                // An empty first page shows the empty view, which drops the earlier items.
                if (null == baseEntity.list || baseEntity.list.isNullOrEmpty()) {
                    requireView().findViewById<KtCustomRecyclerView>(R.id.friendsCustomRecycler).setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_order_forms, "暂无相关交友信息~"))
                } else {
                    // A non-empty first page replaces the whole list, so a refresh or a re-login
                    // does not duplicate items.
                    ktMakeFriendsAdapter.clear()

                    ktMakeFriendsAdapter.addAll(baseEntity.list)
                }
            } else {
                // Later pages are appended to the list as they arrive.
                ktMakeFriendsAdapter.addAll(baseEntity.list)
            }

        })

        releaseViewModel.getVipContentVipErrors.observe(this, Observer { s ->
            if (pageNum > 1) {
                // Rolling the page back means the next load-more asks for the same failed page
                // again, and pausing swaps the footer for the error footer.
                pageNum--
                ktMakeFriendsAdapter.pauseMore()
                return@Observer
            }

            // A failed first page replaces the list with the network-error view, showing the error
            // message with a trailing tilde.
            requireView().findViewById<KtCustomRecyclerView>(R.id.friendsCustomRecycler).setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_neterror, "$s~"))

        })

    }

}
