/*
 * Shows a single-choice list of cancel or refund reasons chosen by the integer "type" extra, and
 * on confirm broadcasts the choice over EventBus before closing. onCreate calls setListener before
 * initView, which works because the click handlers only read the lateinit adapter when tapped,
 * after initRecycler has assigned it. initRecycler fills the adapter from getTypeListData and
 * preselects the row given by the "position" extra, and item clicks keep exactly one cancelType
 * flag set. On confirm, getOrderItemTrueType and getOrderItemTypeTitle scan for that flag to build
 * a KtCancelItemTypeEvent, which also carries the type, orderId, position and isDetails extras.
 */
package com.melleno.ai.wapshop.ui.order.cancel

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.KtCancelReasonAdapter
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtCancelReasonEntity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.event.KtCancelItemTypeEvent

import org.greenrobot.eventbus.EventBus

class KtCancelOrderActivity : KtBaseActivity() {

    /**
     * Assigned in initRecycler; because it is lateinit, reading it before initView runs would
     * throw.
     */
    private lateinit var ktCancelOrderAdapter: KtCancelReasonAdapter
    /**
     * Every getTypeListData call clears and refills this list, and that call returns this same
     * instance.
     */
    private val cancelList = ArrayList<KtCancelReasonEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_order)
        initImmersionBar()
        setListener()
        initView()
    }

    override fun setListener() {
        // The header text comes from getTypeTitle, and a missing "type" extra counts as 0.
        findViewById<SuperTextView>(R.id.mStvPopTitle).text =
            getTypeTitle(intent.getIntExtra("type", 0))
        // This view shows for type 0 or negative types and is hidden for type 1 and above.
        findViewById<SuperTextView>(R.id.mStvCancelOrderGone).visibility =
            if (intent.getIntExtra("type", 0) <= 0) View.VISIBLE else View.GONE

        // One listener is registered for the three views passed after it, and it branches on the
        // clicked view's id.
        RxOnClickUtils.setOnClickListener(
            View.OnClickListener {
                when (it.id) {
                    R.id.mImgPopClose, R.id.mPopClose -> {
                        onBackPressed()
                    }
                    R.id.mStvMsgOnBackPressed -> {

                        // The event's fields are filled inside also before post, so subscribers
                        // receive a complete object: orderItemType is the selected row index and
                        // cancelTitle is that row's text.
                        EventBus.getDefault().post(KtCancelItemTypeEvent().also { event ->
                            event.orderItemType = getOrderItemTrueType()
                            event.cancelTitle = getOrderItemTypeTitle()
                            event.itemType = intent.getIntExtra("type", 0)
                            event.orderId = intent.getIntExtra("orderId", 0)
                            event.position = intent.getIntExtra("position", 0)
                            event.isDetails = intent.getBooleanExtra("isDetails", false)
                        })
                        // The screen closes only after the post, so the event is sent while this
                        // screen is still open.
                        onBackPressed()
                    }
                }

            },
            findViewById(R.id.mImgPopClose),
            findViewById(R.id.mPopClose),
            findViewById(R.id.mStvMsgOnBackPressed)
        )
    }

    /**
     * Returns the title of the first row whose cancelType is true, or an empty string when no row
     * is flagged or the adapter is empty.
     */
    private fun getOrderItemTypeTitle(): String? {
        for (position in 0 until ktCancelOrderAdapter.count) {
            if (ktCancelOrderAdapter.getItem(position).cancelType) {
                return ktCancelOrderAdapter.getItem(position).cancelTitle
            }
        }
        return ""
    }

    override fun initView() {
        initRecycler()
    }


    /**
     * Types 0 and 1 have their own headers, and every other value, including 2 and negatives, gets
     * the third header.
     */
    private fun getTypeTitle(type: Int): String {
        return when (type) {
            0 -> {
                "取消订单"
            }
            1 -> {
                "货物状态"
            }
            else -> {
                "退款原因"
            }
        }
    }


    /**
     * Types 0 and 2 yield the same four reasons and type 1 yields two. Any other value yields
     * eleven; for example, type 5 or -1 gives the eleven-item list.
     */
    private fun getTypeListData(type: Int): ArrayList<KtCancelReasonEntity> {
        cancelList.clear()
        when (type) {
            0 -> {
                // Each index in 0..3 picks one fixed title, and a fresh entity on each pass keeps
                // the rows independent.
                for (i in 0..3) {
                    val orderCancelEntity = KtCancelReasonEntity()
                    when (i) {
                        0 -> {
                            orderCancelEntity.cancelTitle = "我不想买了"
                        }
                        1 -> {
                            orderCancelEntity.cancelTitle = "卖家不能及时发货"
                        }
                        2 -> {
                            orderCancelEntity.cancelTitle = "规格/款式/数量拍错"
                        }
                        3 -> {
                            orderCancelEntity.cancelTitle = "信息填写有误,重新拍"
                        }
                        else -> {
                            orderCancelEntity.cancelTitle = "我不想买了"
                        }
                    }
                    cancelList.add(orderCancelEntity)
                }
            }
            1 -> {
                for (i in 0..1) {
                    val orderCancelEntity = KtCancelReasonEntity()
                    when (i) {
                        0 -> {
                            orderCancelEntity.cancelTitle = "未收到货物"
                        }
                        1 -> {
                            orderCancelEntity.cancelTitle = "已收到货物"
                        }
                    }
                    cancelList.add(orderCancelEntity)
                }

            }
            2 -> {
                for (i in 0..3) {
                    val orderCancelEntity = KtCancelReasonEntity()
                    when (i) {
                        0 -> {
                            orderCancelEntity.cancelTitle = "我不想买了"
                        }
                        1 -> {
                            orderCancelEntity.cancelTitle = "卖家不能及时发货"
                        }
                        2 -> {
                            orderCancelEntity.cancelTitle = "规格/款式/数量拍错"
                        }
                        3 -> {
                            orderCancelEntity.cancelTitle = "信息填写有误,重新拍"
                        }
                        else -> {
                            orderCancelEntity.cancelTitle = "我不想买了"
                        }
                    }
                    cancelList.add(orderCancelEntity)
                }
            }
            else -> {
                // Indices 0..10 produce eleven rows, each with a distinct title.
                for (i in 0..10) {
                    val orderCancelEntity = KtCancelReasonEntity()
                    when (i) {
                        0 -> {
                            orderCancelEntity.cancelTitle = "多拍、拍错、不想要"
                        }
                        1 -> {
                            orderCancelEntity.cancelTitle = "不喜欢、效果不好"
                        }
                        2 -> {
                            orderCancelEntity.cancelTitle = "材质、面料与商品描述不符"
                        }
                        3 -> {
                            orderCancelEntity.cancelTitle = "大小尺寸与商品描述不符"
                        }
                        4 -> {
                            orderCancelEntity.cancelTitle = "做工粗糙有瑕疵"
                        }
                        5 -> {
                            orderCancelEntity.cancelTitle = "质量问题"
                        }
                        6 -> {
                            orderCancelEntity.cancelTitle = "商家发错货"
                        }
                        7 -> {
                            orderCancelEntity.cancelTitle = "少发、漏件"
                        }
                        8 -> {
                            orderCancelEntity.cancelTitle = "包装、商品、损坏、变形"
                        }
                        9 -> {
                            orderCancelEntity.cancelTitle = "空包裹"
                        }
                        10 -> {
                            orderCancelEntity.cancelTitle = "7天无理由"
                        }
                    }
                    cancelList.add(orderCancelEntity)
                }
            }
        }
        return cancelList
    }


    private fun initRecycler() {
        // The adapter is built and filled in one step, so it already holds the rows when the
        // preselection below runs.
        ktCancelOrderAdapter = KtCancelReasonAdapter(this).also {
            it.addAll(getTypeListData(intent.getIntExtra("type", 0)))
        }

        // Preselects the row at the "position" extra, or row 0 by default, so confirming works
        // even without a tap; the index must fall within the list built for this type.
        ktCancelOrderAdapter.getItem(intent.getIntExtra("position", 0)).cancelType = true

        findViewById<KtCustomRecyclerView>(R.id.recyclerCancel).layoutManager =
            LinearLayoutManager(this)
        findViewById<KtCustomRecyclerView>(R.id.recyclerCancel).adapter = ktCancelOrderAdapter
        // Clears every flag before setting the tapped one, which keeps a single selection.
        // notifyDataSetChanged then rebinds all rows to their new flags.
        ktCancelOrderAdapter.setOnItemClickListener {
            for (position in 0 until ktCancelOrderAdapter.count) {
                ktCancelOrderAdapter.getItem(position).cancelType = false
            }
            ktCancelOrderAdapter.getItem(it).cancelType = true
            ktCancelOrderAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns the index of the first flagged row, or 0 if none is flagged. Because 0 is also a
     * real row index, the event subscriber sees both cases the same way.
     */
    private fun getOrderItemTrueType(): Int {
        for (position in 0 until ktCancelOrderAdapter.count) {
            if (ktCancelOrderAdapter.getItem(position).cancelType) {
                return position
            }
        }
        return 0
    }


}
