/*
 * Lets a user apply for a refund on one order item, or edit an existing refund when a positive
 * refundId extra is passed. On start it loads the item summary and, when editing, the saved
 * refund, then collects a goods-received state, a reason code, a written explanation and optional
 * photos. The goods state and the reason come back from a separate selection screen as EventBus
 * KtCancelItemTypeEvent posts. Submitting builds a KtApplyRefundEvent and requests an upload
 * token; the token's arrival starts the photo uploads, and once their URLs are gathered the refund
 * is started or modified. On success the event is reposted on EventBus and the screen closes.
 */
package com.melleno.ai.wapshop.ui.order.refund.refund

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer

import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtOssTokenEntity
import com.melleno.ai.wapcomment.model.KtOssDeployViewModel
import com.melleno.ai.wapcomment.oss.UploadHelper
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtPopupWindowRight
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.widget.image.MultiImageEntity
import com.melleno.ai.wapcomment.widget.image.MyMultiImageViewAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.event.KtCancelItemTypeEvent
import com.melleno.ai.wapshop.ui.order.orderdetails.utils.KtOrderStartUtils
import com.melleno.ai.wapshop.ui.order.refund.model.KtAfterSalesViewModel
import com.melleno.ai.wapshop.ui.order.refund.refund.entity.KtSelectRefundTypeEntity
import com.melleno.ai.wapshop.ui.order.refund.refund.event.KtApplyRefundEvent
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.example.merchart_comment.util.oss.OnOssUploadCallBack

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_apply_refund.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 申请退款
 */
class KtApplyRefundActivity : KtBaseActivity() {

    /**
     * Built only after the submit checks pass. The upload callbacks and both success observers
     * read it, so it must exist before the token request is made.
     */
    private lateinit var applyRefundEvent: KtApplyRefundEvent

    private lateinit var ossDeployViewModel: KtOssDeployViewModel

    private lateinit var afterSalesViewModel: KtAfterSalesViewModel

    private lateinit var mMultiImageViewAdapter: MyMultiImageViewAdapter

    /**
     * Set by the item-summary observer, so that summary must have arrived before submit reads
     * orderDetailId, refundTotal and afterApplyFlag from it.
     */
    private lateinit var selectRefundTypeEntity: KtSelectRefundTypeEntity

    /**
     * Filled from the loaded refund details, but used as returnsId only when the refundId extra is
     * not positive.
     */
    private var refundId = 0//退款id
    private var isReceived = 0//是否收到货 1：收到退货 0：未收到退货
    private var returnCause = 0//退款理由
    /**
     * Inflated goods summary row; the item-summary observer finds its child views through it.
     */
    private lateinit var view: View

    /**
     * bindViewModel has to follow initViewModel because it observes the view models created there.
     * initView has to run before any observer fires, since that observer reads the inflated row.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_refund)
        initImmersionBar()
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    /**
     * Handles picks from the screen opened by mJumpCancelOrder. itemType 1 is the goods state, and
     * 2 and 3 are the reason lists for goods not received and received, matching the types sent by
     * the click handler.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun itemCancelType(event: KtCancelItemTypeEvent) {
        when (event.itemType) {
            1 -> {
                // A different goods state clears the earlier reason, because each state has its
                // own reason list; picking the same title again keeps it.
                if (mStvSelectGoods.text != event.cancelTitle) {
                    returnCause = 0
                    mStvReasonsRefund.text = ""
                }
                // Any orderItemType other than 0 counts as received: 0 gives isReceived 0, and 2
                // gives 1.
                isReceived = if (event.orderItemType == 0) {
                    0
                } else {
                    1
                }
                mStvSelectGoods.text = event.cancelTitle
            }
            2, 3 -> {
                // For reason lists, orderItemType carries the reason code later sent as
                // returnCause.
                returnCause = event.orderItemType
                mStvReasonsRefund.text = event.cancelTitle
            }
        }
    }

    override fun setListener() {
        // refundState 2 forces the received state and locks the row: the row is disabled, shows
        // the received text and has its compound drawables removed.
        if (intent.getIntExtra("refundState", 0) == 2) {
            isReceived = 1
            mLinSelectGoods.isEnabled = false
            mStvSelectGoods.text = "已收到货物"
            mStvSelectGoods.setCompoundDrawables(null, null, null, null)
        }
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // A positive refundId extra means an existing refund is being edited, so the button reads
        // as modify rather than submit.
        tvRefundSubmit.text = if (intent.getIntExtra("refundId", 0) > 0) "修改" else "提交"
        // The row is shown unless isShowState is passed as false. When it is hidden, the
        // goods-state checks below are skipped and isReceived keeps its current value.
        mLinSelectGoods.visibility = if (intent.getBooleanExtra("isShowState", true)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        edtWhy.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The counter shows the trimmed length over 200, so "  abc " shows 3/200.
                tvCount.text = "${edtWhy.text.toString().trim().length}/200"
            }
        })
        RxOnClickUtils.setOnClickListener(
            { view: View ->
                when (view.id) {
                    R.id.mLinSelectGoods -> {
                        // Opens selection type 1 and passes the current isReceived value.
                        ShopMallJumpUtils.mJumpCancelOrder(
                            this,
                            1,
                            0,
                            isReceived
                        )
                    }
                    R.id.mLinReasonsRefund -> {
                        // Reason lists depend on the goods state, so a visible goods row still
                        // showing the placeholder "请选择" blocks opening the reasons.
                        if (mLinSelectGoods.visibility == View.VISIBLE && mStvSelectGoods.text.toString()
                                .trim() == "请选择"
                        ) {
                            BamToast.showText(this, "请选择货物状态~")
                            return@setOnClickListener
                        }
                        // Type 2 is sent for goods not received and 3 for received, and
                        // itemCancelType receives the same itemType back.
                        ShopMallJumpUtils.mJumpCancelOrder(
                            this,
                            if (isReceived == 0) 2 else 3,
                            0,
                            returnCause
                        )
                    }
                    R.id.mImgRightMoreOperations -> {
                        KtPopupWindowRight.showAsActivity(this, mImgRightMoreOperations)
                    }
                    R.id.tvRefundSubmit -> {
                        // Checks run in order: goods state, reason, then a non-empty trimmed
                        // explanation. Only the first failure is shown.
                        if (mLinSelectGoods.visibility == View.VISIBLE && mStvSelectGoods.text.toString()
                                .trim() == "请选择"
                        ) {
                            BamToast.showText(this, "请选择货物状态~")
                            return@setOnClickListener
                        }
                        if (mStvReasonsRefund.text.toString().trim() == "请选择") {
                            BamToast.showText(this, "请选择退款原因~")
                            return@setOnClickListener
                        }
                        if (edtWhy.text.toString().trim().isEmpty()) {
                            BamToast.showText(this, "请填写退款说明~")
                            return@setOnClickListener
                        }
                        // A fresh event is built on each submit, so earlier values never carry
                        // over.
                        applyRefundEvent = KtApplyRefundEvent()
                        applyRefundEvent.isReceived = isReceived//是否收到货
                        applyRefundEvent.returnCause = returnCause//退款理由
                        applyRefundEvent.source = "app"//退款来源
                        // Uses the refundId extra when it is positive, otherwise the refundId
                        // field.
                        applyRefundEvent.returnsId =
                            if (intent.getIntExtra("refundId", 0) > 0)
                                intent.getIntExtra("refundId", 0)
                            else refundId//退款id
                        applyRefundEvent.orderDetailId = selectRefundTypeEntity.orderDetailId//子订单id
                        applyRefundEvent.state = intent.getIntExtra("refundState", 0)//退款状态
                        applyRefundEvent.returnsAmount = selectRefundTypeEntity.refundTotal//退款总金额
                        applyRefundEvent.orderFlag = selectRefundTypeEntity.afterApplyFlag
                        applyRefundEvent.why = edtWhy.text.toString().trim()//退款说明
                        // Nothing is sent yet. The request goes out from setOssTokenUrl after the
                        // token arrives and the uploads finish.
                        ossDeployViewModel.getOssPolicyToken(1, true)
                    }
                }

            },
            mLinSelectGoods, mLinReasonsRefund, mImgRightMoreOperations,
            tvRefundSubmit
        )
    }

    override fun initView() {
        addImgRecycler()
        addRefundGoodsView()//选择商品View
    }

    override fun initViewModel() {
        ossDeployViewModel = KtOssDeployViewModel(this)
        afterSalesViewModel = KtAfterSalesViewModel(this, null)
        // The item summary loads on every launch; the saved refund loads only when editing.
        afterSalesViewModel.afterSalesInfo(
            intent.getIntExtra("orderDetailId", 0),
            true
        )
        if (intent.getIntExtra("refundId", 0) > 0) {//如果有refundId说明是查看退款详情跳转过来的可修改
            afterSalesViewModel.afterSalesDetails(
                intent.getIntExtra("refundId", 0),
                false
            )
        }
    }

    override fun bindViewModel() {
        // Prefills the form when editing. The reason title comes from the not-received table when
        // isReceived is 0, otherwise from the received table.
        afterSalesViewModel.afterSalesDetailsSuccess.observe(this, Observer {
            refundId = it.returnsId
            isReceived = it.isReceived//是否收到货 1：收到退货 0：未收到退货
            returnCause = it.returnCause//退款理由
            edtWhy.setText(it.why)
            // Puts the cursor after the restored text.
            edtWhy.setSelection(it.why.length)
            mStvSelectGoods.text =
                if (it.isReceived == 0) "未收到货物" else "已收到货物"
            mStvReasonsRefund.text =
                if (it.isReceived == 0) KtOrderStartUtils.getRefundCauseTitle(
                    it.returnCause
                ) else KtOrderStartUtils.getRefundCauseGoodsTitle(it.returnCause)

        })
        // The token arrives only after a submit, so each token triggers one round of uploads.
        ossDeployViewModel.getOssPolicyTokenSuccess.observe(this, Observer {
            setOssTokenUrl(it)
        })
        // The start and modify success paths both post the event built at submit and then close
        // the screen.
        afterSalesViewModel.afterSalesStartSuccess.observe(this, Observer {
            EventBus.getDefault().post(applyRefundEvent)
            onBackPressed()
        })
        afterSalesViewModel.modifyAfterSalesSuccess.observe(this, Observer {
            EventBus.getDefault().post(applyRefundEvent)
            onBackPressed()
        })
        afterSalesViewModel.afterSalesInfoSuccess.observe(this, Observer {
            // Stored for submit, which reads the order detail id, refund total and apply flag from
            // it.
            selectRefundTypeEntity = it
            view.findViewById<SuperTextView>(R.id.tvRefundTitle).text = it.productName
            // The same formatted refund total fills both the page amount and the goods row.
            tvRefundAmount.text = KtStringUtils.removeZeroNumber(it.refundTotal)
            view.findViewById<SuperTextView>(R.id.tvRefundRefundTotal).text =
                KtStringUtils.removeZeroNumber(it.refundTotal)
            view.findViewById<SuperTextView>(R.id.tvRefundProductModeDesc).text =
                it.productModeDesc
            KtGlideUtils.loadByGlide(
                this,
                it.productImg,
                view.findViewById<RoundedImageView>(R.id.imgRefundPic)
            )
        })
    }

    private fun setOssTokenUrl(ossTokenEntity: KtOssTokenEntity) {
        // Emits the URL list once. With no images it emits an empty list at once. Otherwise it
        // emits when the count of returned URLs equals the image count, so three images emit after
        // the third onSuccess. URLs are added in completion order.
        Observable.create<Any> {
            val urls = ArrayList<String?>()
            urls.clear()
            if (mMultiImageViewAdapter.mItemList.size <= 0) {
                it.onNext(urls)
            } else {
                for (i in 0 until mMultiImageViewAdapter.mItemList.size) {
                    // Each image is uploaded from its compressPath with the same token.
                    UploadHelper.setOssTokenUploadUrl(
                        this,
                        ossTokenEntity,
                        (mMultiImageViewAdapter.mItemList[i] as MultiImageEntity).compressPath,
                        object : OnOssUploadCallBack {
                            override fun onSuccess(
                                request: PutObjectRequest?,
                                result: PutObjectResult?,
                                url: String?
                            ) {
                                urls.add(url)
                                // 全部图片上传完成后再提交
                                if (urls.size == mMultiImageViewAdapter.mItemList.size) {
                                    it.onNext(urls)
                                }
                            }

                            override fun onFailure(
                                request: PutObjectRequest?,
                                clientException: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                if (intent.getIntExtra("refundId", 0) > 0) {
                                    afterSalesViewModel.modifyAfterSales(
                                        applyRefundEvent,
                                        true
                                    )
                                } else {
                                    afterSalesViewModel.afterSalesStart(
                                        applyRefundEvent,
                                        true
                                    )
                                }
                            }

                            override fun onProgress(
                                request: PutObjectRequest?,
                                currentSize: Long,
                                totalSize: Long
                            ) {

                            }
                        })
                }
            }
        }.observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The final observeOn runs this on the main thread. Like the button label, the
                // refundId extra decides whether to modify or start.
                applyRefundEvent.imgUrls = it as ArrayList<String>//图片
                if (intent.getIntExtra("refundId", 0) > 0) {
                    afterSalesViewModel.modifyAfterSales(applyRefundEvent, true)
                } else {
                    afterSalesViewModel.afterSalesStart(applyRefundEvent, true)
                }
            }
    }

    private fun addRefundGoodsView() {
        // Inflated without a parent and then added to the container, so it is kept as a field for
        // later lookups.
        view = View.inflate(this, R.layout.add_refund_goods, null)
        mLinRefundGoods.addView(view)
    }

    private fun addImgRecycler() {
        //通过Adapter传入显示列数及适配器所在Activity初始化
        mMultiImageViewAdapter = MyMultiImageViewAdapter(this, 4, 4)
        //设置该适配器所属MultiImageView UI
        multi_image.setAdapter(mMultiImageViewAdapter)
        //配置是否显示m添加图片按钮
        mMultiImageViewAdapter.setIsShowInsertView(true)
    }

    /**
     * Every result is also forwarded to the image adapter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mMultiImageViewAdapter.onActivityResult(requestCode, resultCode, data)
    }
}
