/*
 * Shows the user's team screen: a paged list of team members, a card for the member who invited
 * the user, and the user's own invite code. onCreate wires the clicks and the refresh, builds the
 * list, creates the view model and sends the first requests, then observes three LiveData streams.
 * pageNum is shared state across all of them. Refresh resets it to 1, the load-more footer raises
 * it, and the list observer reads it to choose between replacing and appending rows.
 */
package com.melleno.ai.wapuser.team

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtFansLevelUtils
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.team.adapter.KtMyTeamAdapter
import com.melleno.ai.wapuser.team.details.KtFansDetailsActivity
import com.melleno.ai.wapuser.team.entity.KtMemberInviteEntity
import com.melleno.ai.wapuser.team.entity.KtMemberTeamListEntity
import com.melleno.ai.wapuser.team.model.KtMyTeamViewModel

/**
 * 我的团队-Activity
 */
class KtMyTeamActivity : KtBaseActivity() {

    private lateinit var myTeamAdapter: KtMyTeamAdapter
    internal lateinit var myTeamViewModel: KtMyTeamViewModel
    private var myInviteCode = ""
    /**
     * One-based page index. The list observer reads it when a page arrives, so it must already
     * hold the page that was requested.
     */
    internal var pageNum = 1
    /**
     * Inviter id from the invite response. It stays 0 until that response arrives, and the details
     * click passes whatever value it holds at that moment.
     */
    private var id= 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_team)
        initImmersionBar()
        setListener()
        initView()
        initViewModel()
        bindViewModel()


    }

    override fun setListener() {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorRed2)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // After a 1000 ms delay, restarts at page 1 and reloads both the member list and the
            // inviter card. It then hides the spinner right away instead of waiting for either
            // response.
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({
                pageNum = 1
                myTeamViewModel.memberTeamList(pageNum, false)
                myTeamViewModel.getInviteMemberTeam(false)
                findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, 1000)
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        // One listener serves both views, and the when block picks the action by view id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when(it.id){
                R.id.mImgRightMoreOperations -> {//搜索
                    startActivity(Intent(this, KtSearchMyTeamActivity::class.java))
                }
                R.id.mLinFansInfoDetails -> {//邀请人信息
                    startActivity(Intent(this, KtFansDetailsActivity::class.java).putExtra("id", id))
                }
            }
        }, findViewById<LinearLayout>(R.id.mLinFansInfoDetails), findViewById<ImageView>(R.id.mImgRightMoreOperations))
    }

    override fun initView() {
        initRecycler()
    }

    private fun initRecycler() {
        myTeamAdapter = KtMyTeamAdapter(this)
        findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).setLayoutManager(LinearLayoutManager(this))
        findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).setAdapter(myTeamAdapter)
        findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).setProgressView(R.layout.base_loading_recy)
        // When the footer appears, it waits 1 s, then increments pageNum and requests that page.
        // For example, on page 2 it asks for page 3, and the observer appends those rows because
        // pageNum is above 1.
        myTeamAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).postDelayed({
                    pageNum += 1
                    myTeamViewModel.memberTeamList(pageNum, false)
                }, 1000)
            }

            override fun onMoreClick() {}
        })
        myTeamAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {}

            override fun onErrorClick() {
                // Clicking the error footer resumes loading so the next page can be requested
                // again.
                myTeamAdapter.resumeMore()
            }
        })
        myTeamAdapter.setNoMore(R.layout.view_nomore)
    }

    override fun initViewModel() {
        pageNum = 1
        // Must come before bindViewModel and any refresh or load-more callback, because those read
        // this lateinit field.
        myTeamViewModel = KtMyTeamViewModel(this)
        myTeamViewModel.memberTeamList(pageNum, false)
        myTeamViewModel.getInviteMemberTeam(false)
        myTeamViewModel.getMyCode()
    }

    override fun bindViewModel() {
        myTeamViewModel.getInviteMemberTeamSuccess.observe(this, Observer<KtMemberInviteEntity> {
            id = it.id
            findViewById<SuperTextView>(R.id.tvInviteName).text = it.nickName
            // A non-positive result from setLevelImg means there is no level icon, so the image is
            // hidden. Otherwise the same call supplies the resource to show.
            if (KtFansLevelUtils.setLevelImg(it.userAllLevel) <= 0) findViewById<ImageView>(R.id.imgFansLevel).visibility = View.GONE
            else {
                findViewById<ImageView>(R.id.imgFansLevel).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgFansLevel).setImageResource(KtFansLevelUtils.setLevelImg(it.userAllLevel))
            }
            KtGlideUtils.loadAshByUserGlide(this, it.avatar, findViewById<RoundedImageView>(R.id.ivInvitePic))
        })
        myTeamViewModel.getMyCodeLiveData.observe(this, Observer<KtMemberInviteEntity> {
            // A null code is kept as an empty string, while the label receives the raw value.
            myInviteCode = it.myInviteCode ?: ""
            findViewById<TextView>(R.id.tv_code).text = it.myInviteCode
        })

        myTeamViewModel.memberTeamListSuccess.observe(this, Observer<KtMemberTeamListEntity> {
            // The total count is refreshed from every page, including appended ones.
            findViewById<SuperTextView>(R.id.tvFansCount).text = "我的粉丝(${it.total})"
            // On page 1, an empty list shows the empty placeholder, and a non-empty list clears
            // the adapter before adding rows. On later pages rows are only appended. For example,
            // with pageNum set to 1 a refresh replaces all rows, and with pageNum set to 4 the
            // fourth page is added below the existing rows.
            if (pageNum <= 1) {
                if (it.list.isNullOrEmpty()) {
                    findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView(this, R.drawable.default_img_no_order_forms, "您还没有相关粉丝~"))
                } else {
                    myTeamAdapter.clear()
                    myTeamAdapter.addAll(it.list)
                }
            } else {
                myTeamAdapter.addAll(it.list)
            }
        })
    }

}
