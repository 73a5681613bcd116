/*
 * Shows the browse-history goods stored by FootprintGoodsDao as a list and lets the user select
 * entries and delete them. onCreate calls setListener before initView, so the DAO exists before
 * initRecyclerBrowse reads its recordsList. Each adapter item holds its own selection in
 * isCollectionSelect. censusSelectCount and isAllCollectionTrue rescan the adapter to get the
 * delete count and the select-all state, and a KtCollectionItemEvent triggers that rescan.
 * Deletion goes through the shared comment dialog, whose right button removes the selected ids
 * from the DAO and reloads the list.
 */
package com.melleno.ai.wapshop.ui.footprint

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.helper.FootprintGoodsDao
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtCollectionItemEvent
import com.melleno.ai.wapshop.ui.footprint.adapter.KtBrowseFootprintsAdapter

import kotlinx.android.synthetic.main.activity_collection_goods.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtBrowseFootprintsActivity : KtBaseActivity(), KtDialogOnListener {

    private var followType: Int = 0

    private lateinit var footprintGoodsDao: FootprintGoodsDao

    override fun onCreate(it: Bundle?) {
        super.onCreate(it)
        setContentView(R.layout.activity_collection_goods)
        initImmersionBar()
        // setListener must run before initView because it creates footprintGoodsDao, which
        // initRecyclerBrowse reads; swapping the two calls would touch an uninitialized lateinit
        // property.
        setListener()
        initView()
    }

    /**
     * True while the list is in edit mode; the edit button toggles it, and both refresh and
     * deletion reset it to false.
     */
    private var editCollection = false

    /**
     * Runs on the main thread when an item's selection changes, so the delete count and the
     * select-all checkbox stay in step with the items; priority 1 puts it ahead of
     * default-priority subscribers for the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun collectionEvent(event: KtCollectionItemEvent) {
        censusSelectCount()
        cbCollectionSelectAll.isChecked = isAllCollectionTrue()
    }

    override fun onResume() {
        super.onResume()
        // Registers this activity with KtCommentDialogUtils on every resume, so the delete
        // dialog's buttons call back into onLeftDialogListener and onRightDialogListener here.
        KtCommentDialogUtils.setCommentListener(this)
    }

    /**
     * Number of items with isCollectionSelect set; only censusSelectCount recomputes it, and the
     * delete button will not open the dialog while it is 0.
     */
    private var selectCount = 0

    /**
     * 获取选中的id
     */
    private fun getSelectId(): List<Int> {
        // The shared listIds buffer is reused, so the next call overwrites the returned list; for
        // example, selected items at positions 0 and 2 give their two ids in that order.
        listIds.clear()
        for (i in 0 until ktBrowseFootprintsAdapter.count) {
            if (ktBrowseFootprintsAdapter.getItem(i).isCollectionSelect) listIds.add(
                ktBrowseFootprintsAdapter.getItem(i).id
            )
        }
        return listIds
    }

    private val listIds: ArrayList<Int> = ArrayList()

    /**
     * An empty adapter returns true, because the loop has nothing to reject.
     */
    private fun isAllCollectionTrue(): Boolean {
        for (i in 0 until ktBrowseFootprintsAdapter.count) {
            if (ktBrowseFootprintsAdapter.getItem(i).isCollectionSelect.not()) return false
        }
        return true
    }

    override fun setListener() {
        mStvTitle.text = "浏览足迹"
        tvRemoveCollection.text = "删除足迹(0)"

        footprintGoodsDao = FootprintGoodsDao(this)

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        // The reload runs after a 1000 ms delay. It replaces the adapter contents with the DAO's
        // current records, leaves edit mode with nothing selected, and then hides the spinner.
        refreshLayout.setOnRefreshListener {
            refreshLayout.postDelayed({
                ktBrowseFootprintsAdapter.clear()
                ktBrowseFootprintsAdapter.addAll(footprintGoodsDao.recordsList)
                editCollection = false
                tvEditCollection.text = "编辑"
                footCollection.visibility = View.GONE
                cbCollectionSelectAll.isChecked = false
                censusSelectCount()
                refreshLayout.isRefreshing = false
            }, 1000)
        }
        RxOnClickUtils.setOnClickListener({
            when (it.id) {
                R.id.tvEditCollection -> {
                    // Edit mode is refused while the adapter holds no items.
                    if (ktBrowseFootprintsAdapter.count <= 0) {
                        BamToast.showText(this, "浏览足迹，不可编辑哦~")
                        return@setOnClickListener
                    }
                    editCollection = !editCollection
                    tvEditCollection.text = if (editCollection) "完成" else "编辑"
                    footCollection.visibility = if (editCollection) View.VISIBLE else View.GONE
                    // Each item's isCollection flag mirrors edit mode, and notifyDataSetChanged
                    // redraws the rows with the new value.
                    for (i in 0 until ktBrowseFootprintsAdapter.count) {
                        ktBrowseFootprintsAdapter.getItem(i).isCollection = editCollection
                    }
                    ktBrowseFootprintsAdapter.notifyDataSetChanged()
                }
                R.id.tvRemoveCollection -> {
                    followType = 0
                    if (selectCount <= 0) {
                        BamToast.showText(this, "请选择要删除的足迹~")
                        return@setOnClickListener
                    }
                    KtCommentDialogUtils.showCommentDialog(this, "删除足迹", "确定要删除该条足迹吗？", "取消", "确定")
                }

                // The click is handled after the checkbox has toggled, so its new checked state is
                // copied onto every item before the recount.
                R.id.cbCollectionSelectAll -> {
                    for (i in 0 until ktBrowseFootprintsAdapter.count) {
                        ktBrowseFootprintsAdapter.getItem(i).isCollectionSelect = cbCollectionSelectAll.isChecked
                    }
                    ktBrowseFootprintsAdapter.notifyDataSetChanged()
                    censusSelectCount()
                }
                else -> {
                }
            }
        }, tvEditCollection, tvRemoveCollection, cbCollectionSelectAll)
    }


    override fun initView() {
        initRecyclerBrowse()
    }

    /**
     * 统计选中数量并更新删除按钮
     */
    private fun censusSelectCount() {
        // Counts from zero over the whole adapter on every call; for example, 3 of 5 items
        // selected gives selectCount 3 and the button text 删除（3）.
        selectCount = 0
        for (i in 0 until ktBrowseFootprintsAdapter.count) {
            if (ktBrowseFootprintsAdapter.getItem(i).isCollectionSelect) selectCount++
        }
        tvRemoveCollection.text = "删除（$selectCount）"
    }


    private lateinit var ktBrowseFootprintsAdapter: KtBrowseFootprintsAdapter

    private fun initRecyclerBrowse() {
        ktBrowseFootprintsAdapter = KtBrowseFootprintsAdapter(this)
        ktBrowseFootprintsAdapter.clear()
        recyclerFollow.layoutManager = LinearLayoutManager(this)
        // With no records, the empty view is installed and the adapter is not attached to
        // recyclerFollow; otherwise the records are loaded and the adapter is attached.
        if (footprintGoodsDao.recordsList.isNullOrEmpty()) {
            cbCollectionSelectAll.isChecked = false
            footCollection.visibility = View.GONE
            recyclerFollow.setEmptyView(
                KtRecyclerEmptyViewUtils.addImgEmptyView(this, R.drawable.default_img_no_order_forms, "您还没有相关足迹~")
            )
        } else {
            ktBrowseFootprintsAdapter.addAll(footprintGoodsDao.recordsList)
            recyclerFollow.adapter = ktBrowseFootprintsAdapter
        }
    }

    /**
     * The left button, 取消, only closes the dialog.
     */
    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // getSelectId rescans the adapter each time it is called, so the ids have to be read here,
        // before the adapter is cleared below.
        for (i in 0 until getSelectId().size) {
            footprintGoodsDao.delete(getSelectId()[i])
        }
        editCollection = false
        tvEditCollection.text = if (editCollection) "完成" else "编辑"
        footCollection.visibility = if (editCollection) View.VISIBLE else View.GONE
        // Clearing the adapter before censusSelectCount resets the count and the button to 0; the
        // adapter is then refilled from the DAO, which no longer holds the deleted ids.
        ktBrowseFootprintsAdapter.clear()
        censusSelectCount()
        if (footprintGoodsDao.recordsList.size <= 0) {
            cbCollectionSelectAll.isChecked = false
            footCollection.visibility = View.GONE
            recyclerFollow.setEmptyView(
                KtRecyclerEmptyViewUtils.addImgEmptyView(this, R.drawable.default_img_no_order_forms, "您还没有相关足迹~")
            )
        } else {
            ktBrowseFootprintsAdapter.addAll(footprintGoodsDao.recordsList)
        }
    }

}
