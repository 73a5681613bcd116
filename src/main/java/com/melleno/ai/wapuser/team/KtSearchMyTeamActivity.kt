/*
 * Lets the user search their team's fan list by keyword and shows the matches in a recycler list.
 * onCreate sets up the listeners, then the adapter, then the view model, and last observes the
 * view model's LiveData. Pressing the keyboard's search key and pulling to refresh both call
 * getFansListMemberTeam with the trimmed keyword. A success result replaces the list or shows a
 * no-result image, and an error shows a network-error image with the message.
 */
package com.melleno.ai.wapuser.team

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.team.adapter.KtMyTeamAdapter
import com.melleno.ai.wapuser.team.entity.KtMemberTeamListEntity
import com.melleno.ai.wapuser.team.model.KtMyTeamViewModel
import kotlinx.android.synthetic.main.activity_search_my_team.*

/**
 * 搜索我的团队
 */
class KtSearchMyTeamActivity : KtBaseActivity() {

    private lateinit var myTeamAdapter: KtMyTeamAdapter
    internal lateinit var myTeamViewModel: KtMyTeamViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_my_team)
        initImmersionBar()
        setListener()
        initRecycler()//初始化列表
        // Must run before bindViewModel, which reads LiveData from this lateinit field; in the
        // other order it throws UninitializedPropertyAccessException.
        initViewModel()//实例化ViewModel
        bindViewModel()//绑定LiveData回调
    }

    override fun setListener() {
        //刷新
        refreshLayout.setColorSchemeResources(
            R.color.colorRed2
        )
        refreshLayout.setOnRefreshListener {
            // The reload waits 1000 ms. The spinner is cleared right after the request is issued,
            // not when its result arrives.
            refreshLayout.postDelayed({
                // Refresh passes false where the keyboard search passes true.
                myTeamViewModel.getFansListMemberTeam(
                    edtKekWord.text.toString().trim(),
                    false
                )
                refreshLayout.isRefreshing = false
            }, 1000)
        }

        //返回
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.tvToolbar -> this.onBackPressed()
            }
        }, tvToolbar)

        edtKekWord.setOnEditorActionListener { _, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
                && (event == null || event.action == KeyEvent.ACTION_DOWN)) {
                // Shows a loading layout until an observer below sets an empty view or fills the
                // list.
                mCustomRecyclerView.setProgressView(R.layout.base_loading_recy)
                //搜索团队下级
                myTeamViewModel.getFansListMemberTeam(
                    edtKekWord.text.toString().trim(),
                    true
                )
                // Returning true consumes the action, so the editor does not handle it further.
                true
            } else {
                false
            }
        }
    }

    /**
     * 初始化团队列表
     */
    private fun initRecycler() {
        myTeamAdapter = KtMyTeamAdapter(this)
        mCustomRecyclerView.layoutManager = LinearLayoutManager(this)
        mCustomRecyclerView.adapter = myTeamAdapter

        // Sets the footer layout shown when no more items follow.
        myTeamAdapter.setNoMore(R.layout.view_nomore)
    }

    override fun initViewModel() {
        myTeamViewModel = KtMyTeamViewModel(this)
    }

    override fun bindViewModel() {
        //团队列表接口的回调
        myTeamViewModel.getFansListMemberTeamSuccess.observe(
            this,
            Observer<KtMemberTeamListEntity> { listEntity ->
                if (listEntity.list.isNullOrEmpty()) {
                    mCustomRecyclerView.setEmptyView(
                        KtRecyclerEmptyViewUtils.addImgEmptyView(
                            this,
                            R.drawable.default_img_no_search_result,
                            "没有相关粉丝~"
                        )
                    )
                } else {
                    // Clearing first makes each result replace the earlier list instead of being
                    // appended to it.
                    myTeamAdapter.clear()
                    myTeamAdapter.addAll(listEntity.list)
                }
            })

        //团队列表接口的错误回调
        myTeamViewModel.getFansListMemberTeamErrors.observe(
            this,
            Observer<String> { message ->
                mCustomRecyclerView.setEmptyView(
                    KtRecyclerEmptyViewUtils.addImgEmptyView(
                        this,
                        R.drawable.default_img_neterror,
                        message + "~"
                    )
                )
            })
    }
}
