/*
 * onCreate inflates the layout, then wires the toolbar and fills the list from the in-code table
 * in getBankListData. Picking a row posts that row's entity on the default EventBus and then
 * leaves the screen, so the choice reaches only subscribers registered on that bus.
 */
package com.melleno.ai.wapuser.binding.bankcard

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.binding.bankcard.adapter.KtBankListAdapter
import com.melleno.ai.wapuser.binding.entity.KtBankListEntity
import org.greenrobot.eventbus.EventBus

/**
 * 描述：选择开户银行。点选一行后把该银行（名称和银行代码）发给绑定银行卡页面并关闭。
 */
class KtBankListActivity : KtBaseActivity() {

    /**
     * Set in initView; the item listener reads from it, so initView has to run before any row can
     * be clicked.
     */
    private lateinit var bankListAdapter: KtBankListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_list)
        initImmersionBar()
        setListener()
        initView()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    override fun initView() {
        bankListAdapter = KtBankListAdapter(this)
        findViewById<KtCustomRecyclerView>(R.id.recyclerBankList).layoutManager = LinearLayoutManager(this)
        findViewById<KtCustomRecyclerView>(R.id.recyclerBankList).adapter = bankListAdapter
        // Rows follow the list order, so the position in onItemClick indexes this same list.
        bankListAdapter.addAll(getBankListData())
        bankListAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The event object is the KtBankListEntity itself, so a subscriber receives it by
                // that type.
                EventBus.getDefault().post(bankListAdapter.getItem(position))
                // Closes the screen the same way the toolbar's back button does.
                onBackPressed()
            }
        })
    }

    /**
     * 银行名称与银行代码
     */
    private fun getBankListData(): ArrayList<KtBankListEntity> {
        // Builds a new list on each call; its order is the order of the rows.
        return arrayListOf(
            KtBankListEntity("中国工商银行", "01020000"),
            KtBankListEntity("中国农业银行", "01030000"),
            KtBankListEntity("中国银行", "01040000"),
            KtBankListEntity("中国建设银行", "01050000"),
            KtBankListEntity("交通银行", "03010000"),
            KtBankListEntity("中国邮政储蓄银行", "01000000"),
            KtBankListEntity("招商银行", "03080000"),
            KtBankListEntity("中信银行", "03020000"),
            KtBankListEntity("中国光大银行", "03030000"),
            KtBankListEntity("华夏银行", "03040000"),
            KtBankListEntity("中国民生银行", "03050000"),
            KtBankListEntity("广发银行", "03060000"),
            KtBankListEntity("平安银行", "03070000"),
            KtBankListEntity("兴业银行", "03090000"),
            KtBankListEntity("上海浦东发展银行", "03100000")
        )
    }
}
