/*
 * Lets the user add a follow-up review, with optional photos, to an order item, using the ids
 * passed in the launching Intent's extras. On creation it loads the original review details to
 * fill the product header. Submitting checks the text and then requests a storage token. When the
 * token arrives, each chosen image is uploaded and the returned URLs are collected. The text and
 * URLs are then sent through the order model, whose success or error LiveData closes the screen.
 */
package com.melleno.ai.wapshop.ui.order.submit

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtOssTokenEntity
import com.melleno.ai.wapcomment.model.KtOssDeployViewModel
import com.melleno.ai.wapcomment.oss.UploadHelper
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.widget.image.MultiImageEntity
import com.melleno.ai.wapcomment.widget.image.MyMultiImageViewAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.evaluate.model.KtEvaluateViewModel
import com.melleno.ai.wapshop.ui.order.KtMainOrderModel
import com.melleno.ai.wapshop.ui.order.submit.event.KtSubmitEvaluationEvent
import com.melleno.ai.wapshop.ui.order.submit.event.OrderAppraiseListEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.example.merchart_comment.util.oss.OnOssUploadCallBack
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import kotlinx.android.synthetic.main.activity_add_submit_evaluation.*

import org.greenrobot.eventbus.EventBus

class KtAddSubmitEvaluationActivity : KtBaseActivity() {

    private lateinit var evaluateViewModel: KtEvaluateViewModel
    private lateinit var orderModel: KtMainOrderModel
    private lateinit var ossDeployViewModel: KtOssDeployViewModel
    private lateinit var mMultiImageViewAdapter: MyMultiImageViewAdapter

    /**
     * Call order matters: bindViewModel observes the view models, so it must run after
     * initViewModel assigns them, or the lateinit fields throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_submit_evaluation)

        initImmersionBar()
        setListener()
        addImgRecycler()
        initViewModel()
        bindViewModel()
    }

    /**
     * The submit handler only reads ossDeployViewModel when clicked, so it is safe to register it
     * before initViewModel runs.
     */
    override fun setListener() {
        //返回
        allOrderToolbar.setNavigationOnClickListener { onBackPressed() }
        //提交完成
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.mStvSubmit -> {
                    // Whitespace-only input trims to empty and is rejected, so no token request or
                    // upload starts.
                    val longContent = mEdtCommentsContent.text.toString().trim()
                    if (longContent.isEmpty()) {
                        BamToast.showText(this, "请输入追评内容~")
                        return@OnClickListener
                    }
                    //获取阿里云的Token
                    ossDeployViewModel.getOssPolicyToken(1, true)
                }
            }
        }, mStvSubmit)
        //输入文字监听评论字数
        mEdtCommentsContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // The counter uses the untrimmed length, so typing 12 characters shows "12/500".
                mStvCommentsCount.text = "${editable.toString().length}/500"
            }
        })
    }

    /**
     * The detail request waits for the token-free review data. Each id is sent as a string only
     * when the extra is positive; a missing or zero extra becomes "".
     */
    override fun initViewModel() {
        evaluateViewModel = KtEvaluateViewModel(this)
        ossDeployViewModel = KtOssDeployViewModel(this)
        orderModel = KtMainOrderModel(this, null)
        //获取评价详情和评论信息
        evaluateViewModel.appraiseDetails(
            if (intent.getIntExtra("appraiseId", 0) > 0)
                intent.getIntExtra("appraiseId", 0).toString()
            else "",
            if (intent.getIntExtra("orderId", 0) > 0)
                intent.getIntExtra("orderId", 0).toString()
            else ""
        )
    }

    /**
     * All observers are bound to this activity's lifecycle, so callbacks stop once it is
     * destroyed.
     */
    override fun bindViewModel() {
        //追加评论成功
        orderModel.addReviewAppraiseSuccess.observe(this, Observer {
            // The event carries the orderId extra, or 0 if it was absent, so other screens can
            // react to the finished review.
            EventBus.getDefault().post(KtSubmitEvaluationEvent(intent.getIntExtra("orderId", 0)))
            ShopMallJumpUtils.mJumpEvaluateSuccess(
                this,
                2,
                intent.getIntExtra("orderId", 0)
            )
            // The screen is left after the follow-up page is launched, so going back from that
            // page skips this form.
            onBackPressed()
        })
        //追加评论失败
        orderModel.addReviewAppraiseErrors.observe(this, Observer {
            // A failed submission also leaves the screen, so the typed text and chosen images are
            // discarded.
            Toast.makeText(this, "追评失败，请稍后再试~", Toast.LENGTH_SHORT).show()
            onBackPressed()
        })
        //成功，加载视图
        evaluateViewModel.appraiseDetailsSuccess.observe(this, Observer {
            // If the detail list is empty, it[0] throws, the exception is printed, and the header
            // views stay unfilled.
            try {
                //评价星级
                it[0].productStar = 5
                productName.text = it[0].productName
                mRatingBar1.rating = it[0].productStar.toFloat()
                productModeDesc.text = it[0].productModeDesc
                KtGlideUtils.loadByGlide(
                    this,
                    it[0].productImg,
                    productImg
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        //获取阿里云Token成功
        ossDeployViewModel.getOssPolicyTokenSuccess.observe(this,
            Observer {
                // Each token delivery starts a new upload pass, so every tap of submit uploads the
                // images again.
                setOssTokenUrl(it)
        })
    }

    //获取到阿里云token上传图片
    @SuppressLint("CheckResult")
    private fun setOssTokenUrl(ossTokenEntity: KtOssTokenEntity) {
        //发表评论上传图片
        Observable.create<Any> {
            // URLs are appended in the order the upload callbacks arrive, not in the order the
            // images appear in the adapter.
            var compressPath = ArrayList<String?>()
            compressPath.clear()
            // With no images, an empty list is emitted at once, so text-only reviews skip
            // uploading.
            if (mMultiImageViewAdapter.mItemList.size <= 0) {
                it.onNext(compressPath)
            } else {
                for (i in 0 until mMultiImageViewAdapter.mItemList.size) {
                    UploadHelper.setOssTokenUploadUrl(this,
                        ossTokenEntity,
                        (mMultiImageViewAdapter.mItemList[i] as MultiImageEntity).compressPath,
                        object : OnOssUploadCallBack {
                            //成功
                            override fun onSuccess(
                                request: PutObjectRequest?,
                                result: PutObjectResult?,
                                url: String?
                            ) {
                                compressPath.add(url)
                                // The list is emitted only when every upload has succeeded. With
                                // three images, the third success makes the size 3 and emits. If
                                // any upload fails, the count is never reached, nothing is
                                // submitted, and only the toast below appears.
                                if (compressPath.size == mMultiImageViewAdapter.mItemList.size) {
                                    it.onNext(compressPath)
                                }
                            }

                            //失败
                            override fun onFailure(
                                request: PutObjectRequest?,
                                clientException: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                // The upload callback is switched to the UI thread before showing
                                // the toast.
                                runOnUiThread {
                                    BamToast.showText(this@KtAddSubmitEvaluationActivity, "图片上传失败，请稍后再试~")
                                }
                            }
                            //进度
                            override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                            }
                        })
                }
            }
        }.observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The emitted value is always the ArrayList built above; the cast is unchecked.
                val imgUrl = it as ArrayList<String>
                val longContent = mEdtCommentsContent.text.toString().trim()
                // The entity is built from the trimmed text, the appraiseId and orderDetailId
                // extras (0 when absent) and the uploaded URL list.
                val commitReviewAppraiseParams = OrderAppraiseListEntity(
                    longContent,
                    intent.getIntExtra("appraiseId", 0),
                    intent.getIntExtra("orderDetailId", 0),
                    null,
                    0,
                    0,
                    imgUrl,
                    null
                )
                orderModel.addReviewAppraise(commitReviewAppraiseParams, true)
            }
    }

    //图片选择器
    private fun addImgRecycler() {
        mMultiImageViewAdapter = MyMultiImageViewAdapter(this, 4, 4)
        multi_image.setAdapter(mMultiImageViewAdapter)
        mMultiImageViewAdapter.setIsShowInsertView(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the adapter, so images chosen in the picker it
        // launches can reach its item list.
        mMultiImageViewAdapter.onActivityResult(requestCode, resultCode, data)
    }
}
