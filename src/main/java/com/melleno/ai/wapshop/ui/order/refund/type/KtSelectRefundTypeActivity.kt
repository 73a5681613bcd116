/*
 * Lets the user pick an after-sales type for one order item. onCreate wires the clicks, inflates a
 * goods summary card, creates the view model and requests after-sales info, then observes the
 * result to fill that card. Choosing a type opens the apply-refund screen with the same
 * orderDetailId extra. When a KtApplyRefundEvent arrives over EventBus, itemCancelType closes this
 * screen through onBackPressed.
 */
package com.melleno.ai.wapshop.ui.order.refund.type

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtPopupWindowRight
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.refund.model.KtAfterSalesViewModel
import com.melleno.ai.wapshop.ui.order.refund.refund.entity.KtSelectRefundTypeEntity
import com.melleno.ai.wapshop.ui.order.refund.refund.event.KtApplyRefundEvent
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择退款类型的Activity
 */
class KtSelectRefundTypeActivity : KtBaseActivity() {


    private lateinit var afterSalesViewModel: KtAfterSalesViewModel
    /**
     * Holds the inflated goods card. The afterSalesInfoSuccess observer reads its child views, so
     * it must be assigned before that observer runs.
     */
    private lateinit var view: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_refund_type)
        initImmersionBar()
        setListener()
        // initView has to run before bindViewModel, because the observer dereferences the lateinit
        // view and would throw UninitializedPropertyAccessException if it were still unset.
        initView()
        initViewModel()
        bindViewModel()
    }


    /**
     * 选择申请类型后 结束页面
     * @param event EventBus 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun itemCancelType(event: KtApplyRefundEvent) {
        //申请完售后 回到这个页面 直接销毁该页面
        onBackPressed()
    }


    override fun setListener() {
        //返回按钮
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        // One listener serves all three views passed after it and dispatches on the clicked view's
        // id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener { v ->
            when (v.id) {
                // If the orderDetailId extra is absent, getIntExtra falls back to 0 and that value
                // is forwarded unchanged.
                R.id.mLinRefundOnly -> {
                    // 类型 1：仅退款
                    ShopMallJumpUtils.mJumpApplyRefund(this@KtSelectRefundTypeActivity,
                        intent.getIntExtra("orderDetailId", 0),
                        1, 0)
                }

                R.id.mLinReturnRefund -> {
                    // 类型 2：退货退款
                    ShopMallJumpUtils.mJumpApplyRefund(this@KtSelectRefundTypeActivity,
                        intent.getIntExtra("orderDetailId", 0),
                        2, 0)
                }

                R.id.mImgRightMoreOperations -> {
                    // The more-operations icon itself is passed as the anchor view for the popup.
                    KtPopupWindowRight.showAsActivity(this@KtSelectRefundTypeActivity,
                        findViewById<ImageView>(R.id.mImgRightMoreOperations))
                }

            }
        }, findViewById<LinearLayout>(R.id.mLinRefundOnly),
            findViewById<LinearLayout>(R.id.mLinReturnRefund),
            findViewById<ImageView>(R.id.mImgRightMoreOperations))
    }

    /**
     * 初始化View
     */
    override fun initView() {
        addRefundGoodsView()
    }

    @SuppressLint("InflateParams")
    private fun addRefundGoodsView() {
        // The card is inflated with no parent, so its root layout_* attributes are not applied and
        // addView gives it the container's default layout params.
        view = View.inflate(this, R.layout.add_refund_goods, null)
        findViewById<LinearLayout>(R.id.mLinRefundGoods).addView(view)

    }

    override fun initViewModel() {
        afterSalesViewModel = KtAfterSalesViewModel(this, null)
        // Uses the same orderDetailId extra as the jump calls, again defaulting to 0.
        afterSalesViewModel.afterSalesInfo(intent.getIntExtra("orderDetailId", 0), isShowDialog = true)


    }

    override fun bindViewModel() {
        // The observer is tied to this activity's lifecycle and refills the card each time a new
        // entity is posted.
        afterSalesViewModel.afterSalesInfoSuccess.observe(this, Observer<KtSelectRefundTypeEntity> {
            view.findViewById<SuperTextView>(R.id.tvRefundTitle).text = it.productName
            view.findViewById<SuperTextView>(R.id.tvRefundRefundTotal).text = KtStringUtils.removeZeroNumber(it.refundTotal)
            view.findViewById<SuperTextView>(R.id.tvRefundProductModeDesc).text = it.productModeDesc
            KtGlideUtils.loadByGlide(this@KtSelectRefundTypeActivity, it.productImg, view.findViewById<RoundedImageView>(R.id.imgRefundPic))
        })

    }
}
