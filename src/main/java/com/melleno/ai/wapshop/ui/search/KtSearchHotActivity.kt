/*
 * Shows a search screen with a hot-search list, a wrapping list of saved history and a search box.
 * A search from the button or the keyboard saves the trimmed text through SearchGoodDao, reloads
 * the history and then opens the results screen. History is rebuilt from SearchGoodDao on every
 * resume and after each save or delete. The delete icon asks for confirmation through a shared
 * dialog whose buttons call back into this activity.
 */
package com.melleno.ai.wapshop.ui.search

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coorchice.library.SuperTextView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.helper.SearchGoodDao
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.search.adapter.KtSearchHistoryAdapter
import com.melleno.ai.wapshop.ui.search.adapter.KtSearchHotAdapter
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class KtSearchHotActivity : KtBaseActivity(), KtDialogOnListener {
    private lateinit var searchHistoryAdapter: KtSearchHistoryAdapter
    private lateinit var searchHotAdapter: KtSearchHotAdapter
    private lateinit var mSearchGoodDao: SearchGoodDao
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_hot)
        initImmersionBar()
        // setListener must run before initView, because it creates mSearchGoodDao, which
        // initRecyclerHistory reads; the other order would throw on the uninitialized lateinit
        // field.
        setListener()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate, so the history adapter exists; reloading here picks up records
        // changed while another screen was in front.
        updateData()
        // Re-registers this activity each time it comes to the front, so the delete dialog's
        // buttons reach onLeftDialogListener and onRightDialogListener here.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        mSearchGoodDao = SearchGoodDao(this)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        RxOnClickUtils.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.mStvSearch -> {
                        // 搜索
                        mSearchGoodDao.addRecords(findViewById<EditText>(R.id.edtSearchData).text.toString().trim(), "1")
                        // Reloads history before leaving, so the new record is already shown when
                        // the user returns.
                        updateData()
                        ShopMallJumpUtils.mJumpSearchResult(this@KtSearchHotActivity, findViewById<EditText>(R.id.edtSearchData).text.toString().trim(), 0, 0)
                    }
                    R.id.imgDelete -> {
                        // 删除历史记录
                        KtCommentDialogUtils.showCommentDialog(this@KtSearchHotActivity, "删除历史记录",
                                "确定要删除历史记录吗？", "取消", "确定")
                    }
                }
            }
        }, findViewById<SuperTextView>(R.id.mStvSearch), findViewById<AppCompatImageView>(R.id.imgDelete))
        findViewById<EditText>(R.id.edtSearchData).setOnEditorActionListener { textView, actionId, keyEvent ->
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
                    && (keyEvent == null || keyEvent.action == KeyEvent.ACTION_DOWN)) {
                // 搜索
                mSearchGoodDao.addRecords(findViewById<EditText>(R.id.edtSearchData).text.toString().trim(), "1")
                updateData()
                ShopMallJumpUtils.mJumpSearchResult(this@KtSearchHotActivity, findViewById<EditText>(R.id.edtSearchData).text.toString().trim(), 0, 0)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun initView() {
        initRecyclerHot()
        initRecyclerHistory()
    }

    private fun updateData() {
        // Clears before adding so records are not duplicated across reloads.
        searchHistoryAdapter.clear()
        searchHistoryAdapter.addAll(mSearchGoodDao.recordsList)
        searchHistoryAdapter.notifyDataSetChanged()
    }

    private fun initRecyclerHot() {
        searchHotAdapter = KtSearchHotAdapter(this)
        // 0..9 is inclusive, so the hot list always starts with ten copies of the string "1".
        for (i in 0..9) {
            searchHotAdapter.add("1")
        }
        findViewById<RecyclerView>(R.id.recyclerHot).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerHot).adapter = searchHotAdapter
    }

    private fun initRecyclerHistory() {
        searchHistoryAdapter = KtSearchHistoryAdapter(this)
        searchHistoryAdapter.clear()
        searchHistoryAdapter.addAll(mSearchGoodDao.recordsList)
        // Lays the history items out in rows from the left, wrapping onto a new line when a row is
        // full, with items stretched to the row's height.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.alignItems = AlignItems.STRETCH
        layoutManager.justifyContent = JustifyContent.FLEX_START
        findViewById<RecyclerView>(R.id.recyclerHistory).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerHistory).adapter = searchHistoryAdapter
        // it is the clicked position; opening a result from history does not add a new record.
        searchHistoryAdapter.setOnItemClickListener { ShopMallJumpUtils.mJumpSearchResult(this, searchHistoryAdapter.getItem(it).name, 0, 0) }
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // Records are deleted before updateData, so the reload shows the emptied list at once.
        mSearchGoodDao.deleteAllRecords()
        updateData()
    }
}
