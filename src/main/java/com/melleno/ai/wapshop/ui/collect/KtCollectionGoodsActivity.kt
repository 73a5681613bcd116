/*
 * Shows the user's collected goods as a paged list with an edit mode for removing several at once.
 * onCreate wires the listeners, builds the adapter, creates the view model and asks for page 1,
 * then observes the list and delete results. The shared pageNum decides what a result does:
 * refresh and deletion reset it to 1 so the list is replaced, while the load-more footer raises it
 * so rows are appended. Item selection changes arrive as an EventBus event, and removal goes
 * through a confirm dialog whose right button sends the selected ids.
 */
package com.melleno.ai.wapshop.ui.collect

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
import com.melleno.ai.wapshop.ui.collect.adapter.KtCollectionGoodsAdapter
import com.melleno.ai.wapshop.ui.collect.entity.KtCollectionItemEntity
import kotlinx.android.synthetic.main.activity_collection_goods.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    desc   :收藏商品页
 */
class KtCollectionGoodsActivity : KtBaseActivity(), KtDialogOnListener {

    /**
     * Edit mode flag, copied into each item's isCollection so the adapter can show or hide the row
     * checkboxes.
     */
    private var editCollection = false
    private lateinit var ktCollectionGoodsAdapter: KtCollectionGoodsAdapter
    /**
     * Cached number of selected items, rebuilt by censusSelectCount; removal is refused while it
     * is 0.
     */
    private var selectCount = 0
    /**
     * Page of the latest list request; 1 marks a first-page load that replaces the list instead of
     * appending.
     */
    private var pageNum = 1
    /**
     * Reused buffer: getSelectId clears and refills it and returns this same list instance.
     */
    private val listIds = ArrayList<Int>()
    lateinit var butViewModel: KtButViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_collection_goods)

        initImmersionBar()

        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    /**
     * EventBus事件接收，更新选择商品数量及全选状态
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun collectionEvent(event: KtCollectionItemEvent) {
        // With an empty adapter isAllCollectionTrue returns true, so select-all becomes checked.
        censusSelectCount()
        cbCollectionSelectAll.isChecked = isAllCollectionTrue()
    }

    override fun onResume() {
        super.onResume()
        // Registered again on every resume so the confirm dialog's buttons call back into this
        // activity.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // After a 1000 ms delay page 1 is requested; the spinner is cleared as soon as the
                // request is made, not when the result arrives.
                refreshLayout.postDelayed({
                    pageNum = 1
                    butViewModel.getCollectionList(pageNum)
                    refreshLayout.isRefreshing = false
                }, 1000)
            }
        })
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when(it.id){
                R.id.tvEditCollection -> {
                    if (ktCollectionGoodsAdapter.count <= 0) {
                        BamToast.showText(this, "暂无收藏商品，不可编辑哦~")
                        return@OnClickListener
                    }
                    editCollection = !editCollection
                    tvEditCollection.text = if (editCollection) "完成" else "编辑"
                    footCollection.visibility = if (editCollection) View.VISIBLE else View.GONE
                    // Pushes the new mode into every loaded item, then redraws all rows at once.
                    for (i in 0 until ktCollectionGoodsAdapter.count) {
                        (ktCollectionGoodsAdapter.getItem(i) as KtCollectionItemEntity).isCollection = editCollection
                    }
                    ktCollectionGoodsAdapter.notifyDataSetChanged()
                }
                R.id.tvRemoveCollection -> {
                    if (selectCount <= 0) {
                        BamToast.showText(this, "请选择要移除的收藏~")
                        return@OnClickListener
                    }
                    // Only asks for confirmation; the deletion itself runs in
                    // onRightDialogListener.
                    KtCommentDialogUtils.showCommentDialog(this, "移除收藏", "确定要移除收藏吗？", "取消", "确定")
                }
                R.id.cbCollectionSelectAll -> {
                    // Reads the checkbox after the click has toggled it and copies that state into
                    // every loaded item.
                    for (i in 0 until ktCollectionGoodsAdapter.count) {
                        ktCollectionGoodsAdapter.getItem(i).isCollectionSelect = cbCollectionSelectAll.isChecked
                    }
                    ktCollectionGoodsAdapter.notifyDataSetChanged()
                    censusSelectCount()
                }
                else -> {
                }
            }
        }, tvEditCollection, tvRemoveCollection, cbCollectionSelectAll)
    }

    override fun initView() {
        /**
         * 初始化适配器
         */
        initRecycler()
    }

    override fun initViewModel() {
        pageNum = 1
        butViewModel = KtButViewModel(this)
        butViewModel.getCollectionList(pageNum)
    }

    override fun bindViewModel() {
        /** 批量删除收藏*/
        butViewModel.batchDeleteCollectionSuccess.observe(this, Observer {
            // Reloading from page 1 replaces the list and, through the list observer, leaves edit
            // mode.
            pageNum = 1
            butViewModel.getCollectionList(pageNum)
        })
        /** 收藏商品列表成功回调*/
        butViewModel.getCollectionListSuccess.observe(this, Observer {
            // A first-page result leaves edit mode and hides the footer, so the edit toggle
            // restarts from "编辑"; appended pages keep the current mode.
            if (pageNum <= 1) {
                editCollection = false
                tvEditCollection.text = if (editCollection) "完成" else "编辑"
                footCollection.visibility = if (editCollection) View.VISIBLE else View.GONE
            }
            if (pageNum <= 1) {
                // An empty or null first page unchecks select-all, hides the footer and shows the
                // image empty view.
                if (it.list.isNullOrEmpty()) {
                    cbCollectionSelectAll.isChecked = false
                    footCollection.visibility = View.GONE
                    recyclerFollow.emptyView = KtRecyclerEmptyViewUtils.addImgEmptyView(this, R.drawable.default_img_no_order_forms, "您还没有相关收藏~")
                } else {
                    // A non-empty first page replaces the adapter contents.
                    ktCollectionGoodsAdapter.clear()
                    ktCollectionGoodsAdapter.addAll(it.list)
                }
            } else {
                // Appended rows take the current mode so their checkboxes match the rows already
                // shown; a null list is skipped here.
                it.list?.forEach { item -> item.isCollection = editCollection }
                ktCollectionGoodsAdapter.addAll(it.list)
            }

            // Keeps the remove label in step with the list, e.g. three selected items give
            // "移除收藏（3）".
            censusSelectCount()
        })
    }

    /**
     * 统计选择数量
     */
    private fun censusSelectCount() {
        // Counts from zero over every loaded item on each call, so the count never drifts from the
        // items' flags.
        selectCount = 0
        for (index in 0 until ktCollectionGoodsAdapter.count) {
            if (ktCollectionGoodsAdapter.getItem(index).isCollectionSelect) selectCount += 1
        }
        tvRemoveCollection.text = "移除收藏（$selectCount）"
    }

    /**
     * 获取选择的收藏条目id
     */
    private fun getSelectId(): List<Int> {
        listIds.clear()
        for (index in 0 until ktCollectionGoodsAdapter.count) {
            if (ktCollectionGoodsAdapter.getItem(index).isCollectionSelect) {
                listIds.add(ktCollectionGoodsAdapter.getItem(index).id)
            }
        }
        return listIds
    }

    /**
     * 判断所有商品是否都选择
     */
    private fun isAllCollectionTrue(): Boolean {
        // Stops at the first unselected item; with no items the loop never runs and the result
        // stays true.
        var allSelect = true
        for (index in 0 until ktCollectionGoodsAdapter.count) {
            if (!ktCollectionGoodsAdapter.getItem(index).isCollectionSelect) {
                allSelect = false
                break
            }
        }
        return allSelect
    }

    private fun initRecycler(){
        ktCollectionGoodsAdapter = KtCollectionGoodsAdapter(this)
        recyclerFollow.layoutManager = LinearLayoutManager(this)
        recyclerFollow.adapter = ktCollectionGoodsAdapter
        recyclerFollow.setProgressView(R.layout.base_loading_recy)

        // Each time the more footer shows, page pageNum + 1 is requested after 1000 ms, e.g. page
        // 1 becomes 2.
        ktCollectionGoodsAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                recyclerFollow.postDelayed({
                    pageNum += 1
                    butViewModel.getCollectionList(pageNum)
                }, 1000)
            }

            override fun onMoreClick() {

            }
        })
        ktCollectionGoodsAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
            }

            override fun onErrorClick() {
                // Tapping the error footer restores the more footer, which requests the next page
                // again through onMoreShow.
                ktCollectionGoodsAdapter.resumeMore()
            }
        })
        // Footer layout shown once the adapter is told no more pages exist.
        ktCollectionGoodsAdapter.setNoMore(R.layout.view_nomore)
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // Sends the ids of all selected items; a success result reloads page 1 through the batch
        // delete observer.
        butViewModel.batchDeleteCollection(getSelectId(), true)
    }
}
