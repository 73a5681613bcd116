/*
 * Shows the paged list of shops the user follows and lets them unfollow one shop from its row
 * button or several at once in edit mode. Pages come from KtButViewModel.followShopList: its
 * observer replaces the adapter contents when pageNum is 1 and appends otherwise, then recounts
 * selections. Every unfollow first opens the shared confirmation dialog, and its right button
 * reads followType and listIds, which were set just before the dialog opened. After a single
 * unfollow the row is dropped locally, and after a batch removal page 1 is reloaded. onCreate runs
 * initView before initViewModel and bindViewModel, so the lateinit adapter exists before anything
 * uses it.
 */
package com.melleno.ai.wapshop.ui.shop

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtCollectionItemEvent
import com.melleno.ai.wapshop.model.KtButViewModel
import com.melleno.ai.wapshop.ui.shop.adapter.KtFollowShopAdapter
import com.melleno.ai.wapshop.ui.shop.entity.FollowShopItemEntity
import com.melleno.ai.wapshop.ui.shop.interface_.KtFollowButListener

import kotlinx.android.synthetic.main.activity_collection_goods.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtFollowShopActivity : KtBaseActivity(), KtDialogOnListener {
    lateinit var butViewModel: KtButViewModel
    private lateinit var ktFollowShopAdapter: KtFollowShopAdapter
    /**
     * True while rows show selection controls and the removal footer is visible; every successful
     * list load resets it to false.
     */
    private var editCollection = false
    /**
     * Number of selected rows, always recomputed by a full scan in censusSelectCount; batch
     * removal is refused while it is zero.
     */
    private var selectCount = 0
    /**
     * Set right before each dialog opens, so the last dialog shown decides both the request and
     * how the cancel result is applied.
     */
    private var followType = 0  //0 批量移除，1 单个取消关注
    /**
     * Page to request; 1 means the observer replaces the list. Refresh, batch removal and
     * initViewModel reset it to 1, and load-more increments it.
     */
    var pageNum = 1
    /**
     * Shared id buffer: it holds the single id for a row unfollow, or the selected ids rebuilt by
     * getSelectId; the cancel observer reads listIds[0] in single mode.
     */
    private val listIds = arrayListOf<Int>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_goods)
        initImmersionBar()
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }


    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun collectionEvent(event: KtCollectionItemEvent) {
        // Recounts on each item event; select-all ends up checked only when no row is unselected.
        censusSelectCount()
        cbCollectionSelectAll.isChecked = isAllCollectionTrue()
    }



    override fun onResume() {
        super.onResume()
        // Registered on every resume, so the shared dialog utility sends its button presses to
        // this activity whenever it is in front.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        mStvTitle.text = "关注店铺"
        tvRemoveCollection.text = "移除关注(0)"
        //下拉刷新
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Waits 1000 ms and then requests page 1. The spinner is hidden right after the
                // request is sent, not when the data arrives.
                refreshLayout.postDelayed({
                    pageNum = 1
                    butViewModel.followShopList(pageNum)
                    refreshLayout.isRefreshing = false
                }, 1000)
            }

        })
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        RxOnClickUtils.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.tvEditCollection -> {
                        // Edit mode needs at least one row; on an empty list the user only gets a
                        // toast.
                        if (ktFollowShopAdapter.count <= 0) {
                            BamToast.showText(this@KtFollowShopActivity, "暂无关注店铺，不可编辑哦~")
                            return
                        }
                        // Toggles edit mode. The footer and label follow it, and each item's
                        // isCollection lets the adapter show its selection controls.
                        editCollection = !editCollection
                        tvEditCollection.text = if (editCollection) "完成" else "编辑"
                        footCollection.visibility = if (editCollection) View.VISIBLE else View.GONE
                        //把编辑状态同步到每一项
                        for (s in 0 until ktFollowShopAdapter.count) {
                            ktFollowShopAdapter.getItem(s).isCollection = editCollection
                        }
                        ktFollowShopAdapter.notifyDataSetChanged()

                    }
                    R.id.tvRemoveCollection -> {
                        // Marks a batch removal even if the empty-selection check below then stops
                        // it.
                        followType = 0
                        if (selectCount <= 0) {
                            BamToast.showText(this@KtFollowShopActivity, "请选择要移除的店铺~")
                            return
                        }
                        KtCommentDialogUtils.showCommentDialog(
                            this@KtFollowShopActivity,
                            "移除关注",
                            "确定要移除关注吗？",
                            "取消",
                            "确定"
                        )
                    }
                    R.id.cbCollectionSelectAll -> {
                        // Copies the select-all checkbox state to every row, then recounts; for
                        // example, with 3 rows all checked the label reads (3).
                        for (s in 0 until ktFollowShopAdapter.count) {
                            ktFollowShopAdapter.getItem(s).isCollectionSelect = cbCollectionSelectAll.isChecked
                        }
                        ktFollowShopAdapter.notifyDataSetChanged()
                        censusSelectCount()
                    }
                }
            }
        }, tvEditCollection, tvRemoveCollection, cbCollectionSelectAll)
    }




    override fun initView() {
        initRecyclerFollow()
    }



    //计算选择数
    private fun censusSelectCount() {
        selectCount = 0
        for (count in 0 until ktFollowShopAdapter.count) {
            if (ktFollowShopAdapter.getItem(count).isCollectionSelect)
                selectCount++
        }
        tvRemoveCollection.text = "移除关注（${selectCount}）"
    }


    //获取id 参数
    private fun getSelectId() : List<Int> {
        // Rebuilds listIds from the selected rows and returns that same list, so listIds holds the
        // batch selection afterwards.
        listIds.clear()
        for (s in 0 until ktFollowShopAdapter.count) {
            if (ktFollowShopAdapter.getItem(s).isCollectionSelect) {
                listIds.add(ktFollowShopAdapter.getItem(s).id)
            }
        }
        return listIds
    }

    private fun isAllCollectionTrue() : Boolean{
        // Returns false at the first unselected row; an empty adapter yields true.
        for (s in 0 until ktFollowShopAdapter.count) {
            if (!ktFollowShopAdapter.getItem(s).isCollectionSelect) {
                return false
            }
        }
        return  true
    }
    override fun initViewModel() {
        pageNum = 1
        butViewModel = KtButViewModel(this)
        butViewModel.followShopList(pageNum)
    }

    override fun bindViewModel() {
        //取消关注
        butViewModel.getCancelFollowShopListSuccess().observe(this, Observer {
                // Single mode removes the first row whose id equals listIds[0]; if no row matches,
                // the list is unchanged.
                if (followType == 1) {
                    //单个移除
                    for (s in 0 until ktFollowShopAdapter.count) {
                        if (ktFollowShopAdapter.getItem(s).id == listIds[0]) {
                            ktFollowShopAdapter.remove(s)
                            break
                        }
                    }
                    ktFollowShopAdapter.notifyDataSetChanged()
                } else {
                    //批量移除
                    pageNum = 1
                    butViewModel.followShopList(pageNum)
                }


        })



        butViewModel.getFollowShopListSuccess().observe(this, Observer {
            // Any successful load leaves edit mode, including an appended later page.
            editCollection = false
            tvEditCollection.text = if (editCollection) "完成" else "编辑"
            footCollection.visibility = if (editCollection) View.VISIBLE else View.GONE
            if (pageNum <= 1) {
                // An empty first page clears the adapter, unchecks select-all and shows the
                // empty-state image.
                if (it.list.isNullOrEmpty()) {
                    //是否全选
                    cbCollectionSelectAll.isChecked = false
                    footCollection.visibility = View.GONE
                    ktFollowShopAdapter.clear()

                    recyclerFollow.setEmptyView(
                        KtRecyclerEmptyViewUtils.addImgEmptyView(
                            this@KtFollowShopActivity,
                            R.drawable.default_img_no_collection, "暂无关注~"
                        )
                    )
                } else {
                    ktFollowShopAdapter.clear()
                    ktFollowShopAdapter.addAll(it.list)
                }
            } else {
                // Later pages are appended; an empty later page adds nothing.
                ktFollowShopAdapter.addAll(it.list)
            }
            // Recounting after each load keeps the removal label in step with the rows now shown.
            censusSelectCount()
        })
    }


    private fun initRecyclerFollow() {
        // The adapter is created here, and every later use of the lateinit field depends on this
        // running first.
        ktFollowShopAdapter = KtFollowShopAdapter(this)
        recyclerFollow.layoutManager = LinearLayoutManager(this)
        recyclerFollow.adapter = ktFollowShopAdapter
        recyclerFollow.setProgressView(R.layout.base_loading_recy)
        ktFollowShopAdapter.setCommentListener(object : KtFollowButListener {
            override fun onButCancelFollowListener(data: FollowShopItemEntity) {
                // The row button sets single mode and puts exactly this shop's id in listIds
                // before asking for confirmation.
                followType = 1
                listIds.clear()
                listIds.add(data.id)
                KtCommentDialogUtils.showCommentDialog(
                    this@KtFollowShopActivity,
                    "取消关注", "确定要取消关注店铺吗？", "取消", "确定"
                )


            }

        })
        ktFollowShopAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                // Load-more waits 1000 ms, then asks for the next page, which the observer
                // appends.
                recyclerFollow.postDelayed(
                    {
                        pageNum += 1
                        butViewModel.followShopList(pageNum)
                    },
                    1000
                )
            }

            override fun onMoreClick() {

            }
        })

        ktFollowShopAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {

            }

            override fun onErrorClick() {
                // Tapping the error footer restarts the load-more cycle.
                ktFollowShopAdapter.resumeMore()
            }
        })

        ktFollowShopAdapter.setNoMore(R.layout.view_nomore)

    }

    override fun onLeftDialogListener(dialog: Dialog) {
        // The cancel button only closes the dialog; followType and listIds keep their values until
        // the next action sets them.
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        // The dialog is dismissed before the cancel request is sent; the result then arrives
        // through the cancel observer in bindViewModel.
        dialog.dismiss()
        if (followType == 0) {
            //批量移除用选中的id，否则用单个id
            butViewModel.cancelFollowShopList(getSelectId(), true)

        } else {
            butViewModel.cancelFollowShopList(listIds, true)
        }
    }
}
