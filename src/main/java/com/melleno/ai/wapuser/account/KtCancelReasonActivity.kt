/*
 * Lists account-cancellation reasons as a single-choice list and leads on to the notice screen.
 * onCreate calls setListener and then initView. initView builds the adapter from
 * getTypeListData(0), which refills the shared cancelList with five entries and preselects the
 * first. A tap on a row clears cancelType on every item, sets it on the tapped one and redraws the
 * whole list, so exactly one reason stays selected.
 */
package com.melleno.ai.wapuser.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.KtCancelReasonAdapter
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtCancelReasonEntity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapuser.R

class KtCancelReasonActivity : KtBaseActivity() {

    /**
     * getTypeListData reuses this backing list and clears it on each call, so it always returns
     * this same instance.
     */
    private val cancelList = arrayListOf<KtCancelReasonEntity>()
    /**
     * Assigned in initRecyclerView; reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cancelReasonAdapter: KtCancelReasonAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_reason)
        initImmersionBar()
        setListener()
        initView()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        RxOnClickUtils.setOnClickListener(
            View.OnClickListener { v ->
                if (v.id == R.id.mStvCancelAccount) {
                    startActivity(Intent(this, KtCancelNoticeActivity::class.java))
                }
            },
            findViewById<SuperTextView>(R.id.mStvCancelAccount)
        )
    }

    override fun initView() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        cancelReasonAdapter = KtCancelReasonAdapter(this)
        cancelReasonAdapter.addAll(getTypeListData(0))
        findViewById<RecyclerView>(R.id.recyclerViewReason).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewReason).adapter = cancelReasonAdapter
        cancelReasonAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val totalCount = cancelReasonAdapter.count
                // Clearing every entry first keeps the selection single: tapping row 2 while row 0
                // is set leaves only row 2 true.
                for (i in 0 until totalCount) {
                    val entity = cancelReasonAdapter.getItem(i) as KtCancelReasonEntity
                    entity.cancelType = false
                }
                val entity = cancelReasonAdapter.getItem(position) as KtCancelReasonEntity
                entity.cancelType = true
                // A full refresh is used because two rows can change, the old choice and the new
                // one, and the old position is not tracked.
                cancelReasonAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun getTypeListData(type : Int) : ArrayList<KtCancelReasonEntity> {
        cancelList.clear()
        // Any type other than 0 returns the list empty.
        if (type == 0) {
            // Builds exactly five entries for indices 0 to 4; index 0 starts selected and index 4
            // falls through to the else title.
            for (i in 0..4) {
                val orderCancelEntity = KtCancelReasonEntity()
                when (i) {
                    0 -> {
                        orderCancelEntity.cancelType = true
                        orderCancelEntity.cancelTitle = "安全隐私顾虑"
                    }
                    1 -> { orderCancelEntity.cancelTitle = "购物遇到困难" }
                    2 -> { orderCancelEntity.cancelTitle = "支付方式有问题" }
                    3 -> { orderCancelEntity.cancelTitle = "退款退货不及时" }
                    else -> { orderCancelEntity.cancelTitle = "其他" }
                }
                cancelList.add(orderCancelEntity)
            }
        }
        return cancelList
    }
}
