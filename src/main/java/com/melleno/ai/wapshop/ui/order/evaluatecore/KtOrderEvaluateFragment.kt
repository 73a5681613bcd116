/*
 * Shows the signed-in user's order-evaluation entries in a paged list, fetched through
 * KtMainOrderModel.appraiseList using the "start" value from the fragment arguments. Setup runs
 * once in onFirstResume, and its order matters: the adapter is built first, then the listeners,
 * then the model (which also requests page 1), then the LiveData observers, which need both the
 * adapter and the model. pageNum is the shared paging state. Refresh and submission reset it to 1,
 * load-more increments it, and the observers read it to choose between appending and replacing,
 * and roll it back on error. EventBus submission events mark the matching order as evaluated and
 * reload page 1.
 */
package com.melleno.ai.wapshop.ui.order.evaluatecore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.KtMainOrderModel
import com.melleno.ai.wapshop.ui.order.evaluatecore.adapter.KtOrderEvaluateAdapter
import com.melleno.ai.wapshop.ui.order.evaluatecore.entity.KtOrderEvaluateEntity
import com.melleno.ai.wapshop.ui.order.submit.event.KtSubmitEvaluationEvent
import kotlinx.android.synthetic.main.shop_base_fragment_recycler.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtOrderEvaluateFragment : KtBaseFragment() {
    private lateinit var mainOrderModel:KtMainOrderModel
    /**
     * 1-based page index. Any value above 1 makes a success append to the list and an error step
     * back one page.
     */
    private var pageNum=1
    private lateinit var orderEvaluateAdapter:KtOrderEvaluateAdapter
    companion object{
        /**
         * The "start" value stored here is read back by every appraiseList call. Without
         * arguments, no request is ever sent.
         */
        fun getInstance(start:Int):KtOrderEvaluateFragment{
            val mFragment=KtOrderEvaluateFragment()
            val b=Bundle()
            b.putInt("start",start)
            mFragment.arguments=b
            return mFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.shop_base_fragment_recycler,container,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 更新评论
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun updateComments(submitEvaluationEvent: KtSubmitEvaluationEvent){
        // Linear scan that stops at the first item whose orderId matches. Only that row gets
        // isAppraise=1 and is redrawn; if nothing matches, the list is left unchanged.
        for (i in 0 until orderEvaluateAdapter.count){
            if(orderEvaluateAdapter.getItem(i).orderId==submitEvaluationEvent.orderId){
                orderEvaluateAdapter.getItem(i).isAppraise=1
                orderEvaluateAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * 提交评价
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun submitEvaluationEvent(submitEvaluationEvent: KtSubmitEvaluationEvent){
        BamToast.showText(context,"评价成功~")
        // Resetting to page 1 makes the observer replace the adapter contents instead of appending
        // the reloaded page.
        pageNum=1
        arguments?.let {
            mainOrderModel.appraiseList(pageNum,SPConstants.PAGE_SIZE, it.getInt("start"))
        }
    }

    override fun onFirstResume() {
        initView()
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Runs after a 1000 ms delay and skips the reload if the view is gone by then. The
                // spinner is cleared as soon as the request is issued, not when its result
                // arrives.
                refreshLayout.postDelayed({
                    if (view == null) return@postDelayed
                    pageNum=1
                    arguments?.let {
                        mainOrderModel.appraiseList(pageNum,SPConstants.PAGE_SIZE, it.getInt("start"))
                    }
                    refreshLayout.isRefreshing=false
                },1000)
            }
        })
    }

    override fun initView() {
        initRecycler()
    }

    override fun initViewModel() {
        pageNum=1
        // The model must exist before bindViewModel observes it and before any refresh or
        // load-more callback fires.
        mainOrderModel= KtMainOrderModel(context,null)
        arguments?.let {
            mainOrderModel.appraiseList(pageNum,SPConstants.PAGE_SIZE, it.getInt("start"))
        }
    }

    override fun bindViewModel() {
        mainOrderModel.appraiseListSuccess.observe(this,Observer<KtOrderEvaluateEntity>{
            // Example: the second load-more sets pageNum to 3, so page 3 is appended. On page 1,
            // an empty or null list shows an empty view whose button routes to the main screen
            // with 1; otherwise the old rows are cleared and replaced.
            if(pageNum>1){
                orderEvaluateAdapter.addAll(it.list)
            }else{
                if(it.list.isNullOrEmpty()){
                    val emptyView=KtRecyclerEmptyViewUtils.addImgButEmptyView(
                        context,
                        R.drawable.default_img_no_goods,
                        "您还没有相关订单~",
                        "去购物")
                    customRecycler.emptyView=emptyView
                    val mStvEmptyBut=emptyView.findViewById<SuperTextView>(R.id.mStvEmptyBut)
                    customRecycler.emptyView=emptyView
                    mStvEmptyBut.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            context?.let {
                                KtJumpComUriUtils.getRoutingMain(it,1)
                            }
                        }
                    })
                }else{
                    orderEvaluateAdapter.clear()
                    orderEvaluateAdapter.addAll(it.list)
                }
            }
        })
        mainOrderModel.appraiseListErrors.observe(this,Observer<String>{
            // Undoes the load-more increment (3 back to 2) so the next load retries the same page.
            // It also pauses the footer, which the error footer's click resumes.
            if(pageNum>1){
                pageNum--
                orderEvaluateAdapter.pauseMore()
                return@Observer
            }
            // A first-page failure replaces the list with an error image carrying the returned
            // message.
            val emptyView=KtRecyclerEmptyViewUtils.addImgEmptyView(context,R.drawable.default_img_neterror,it)
            customRecycler.emptyView=emptyView
        })
    }

    private fun initRecycler() {
        // Requires the fragment to be attached, since the context is force-unwrapped.
        orderEvaluateAdapter= KtOrderEvaluateAdapter(context!!)
        customRecycler.layoutManager=LinearLayoutManager(context)
        customRecycler.adapter=orderEvaluateAdapter
        customRecycler.setProgressView(R.layout.base_loading_recy)//加载显示view
        // The loading view stays up until the adapter receives data or an empty or error view is
        // set.
        customRecycler.showProgress()
        //加载更多
        orderEvaluateAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                // Each time the footer appears, the next page is requested after a 1000 ms delay.
                customRecycler.postDelayed({
                    pageNum+=1
                    arguments?.let {
                        mainOrderModel.appraiseList(pageNum,SPConstants.PAGE_SIZE, it.getInt("start"))
                    }
                },1000)
            }
            override fun onMoreClick() {}
        })
        //设置错误显示
        orderEvaluateAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {}
            override fun onErrorClick() {
                orderEvaluateAdapter.resumeMore()
            }
        })
        // Footer shown once the adapter is told there is nothing more to load.
        orderEvaluateAdapter.setNoMore(R.layout.view_nomore)
    }
}
