/*
 * Collects a star rating, an anonymity flag, text and picked photos for each line of an order,
 * uploads the photos, then submits the evaluations. The order-details observer fills the adapter,
 * and tapping submit first checks every item's rating and then asks for an OSS policy token.
 * setOssTokenUrl then takes one of two paths. It either uploads every photo and submits once the
 * last upload succeeds, or it goes through takeAppraise and mHandler when there are no photos or
 * an upload fails. Both paths rebuild orderAppraiseList from the adapter items and
 * KtSubmitEvaluationAdapter.contents by position, and the addAppraise result observers close the
 * screen.
 */
package com.melleno.ai.wapshop.ui.order.submit

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.example.merchart_comment.util.oss.OnOssUploadCallBack
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtOssTokenEntity
import com.melleno.ai.wapcomment.model.KtOssDeployViewModel
import com.melleno.ai.wapcomment.oss.UploadHelper
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.KtMainOrderModel
import com.melleno.ai.wapshop.ui.order.submit.adapter.KtSubmitEvaluationAdapter
import com.melleno.ai.wapshop.ui.order.submit.event.KtSubmitEvaluationEvent
import com.melleno.ai.wapshop.ui.order.submit.event.OrderAppraiseListEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_submit_evaluation.*

import org.greenrobot.eventbus.EventBus

class KtSubmitEvaluationActivity : KtBaseActivity(), KtDialogOnListener {

    private lateinit var ktSubmitEvaluationAdapter: KtSubmitEvaluationAdapter
    private lateinit var orderModel: KtMainOrderModel
    /**
     * Written only by statisticsNumber, which resets it and recounts the photo paths on every
     * call.
     */
    private  var orderNumber = 0
    /**
     * Counts successful uploads during one submit and is compared with the total from
     * statisticsNumber to decide when to emit.
     */
    internal var orderOssNumber  = 0
    private lateinit var ossDeployViewModel: KtOssDeployViewModel
    /**
     * The message code that takeAppraise sends and mHandler reacts to.
     */
    internal val SDK_PAY_FLAG = 1
    /**
     * Shared by both submit paths; each clears it before refilling, so a second attempt does not
     * resend earlier entries.
     */
    internal val orderAppraiseList = ArrayList<OrderAppraiseListEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_evaluation)
        initImmersionBar()
        setListener()
        // initView must create the adapter before initViewModel requests order details, because
        // the details observer fills ktSubmitEvaluationAdapter, which is lateinit and would throw
        // if unset.
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume so the shared dialog helper calls back into this activity
        // when it is in front again.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.mStvSubmit -> {
                    // The token request goes out only when checkNoScore finds no unrated item; the
                    // token arrives at getOssPolicyTokenSuccess, which starts setOssTokenUrl.
                    if (checkNoScore()) ossDeployViewModel.getOssPolicyToken(1,true)
                }
                else -> {
                }
            }
        },mStvSubmit)

        allOrderToolbar.setNavigationOnClickListener {
            // Confirming reaches onRightDialogListener, which leaves the screen; the other button
            // only dismisses.
            KtCommentDialogUtils.showCommentDialog(this, "取消发表", "确定要放弃发表评价内容吗？", "取消", "确定")
        }
    }

    override fun initView() {
        initRecycler()
    }

    override fun initViewModel() {
        orderModel = KtMainOrderModel(this, null)
        ossDeployViewModel = KtOssDeployViewModel(this)
        // orderId falls back to 0 when the extra is missing; the same extra is read again after a
        // successful submit.
        orderModel.orderDetails(intent.getIntExtra("orderId",0),false)
    }

    override fun bindViewModel() {
        ossDeployViewModel.getOssPolicyTokenSuccess.observe(this, Observer {
            setOssTokenUrl(it)
        })
        orderModel.orderDetailsSuccess.observe(this, Observer {
            // Every order line starts as anonymous with five stars, so checkNoScore passes unless
            // a rating is later set to zero or below.
            for (i in 0 until it.orderClientDetailRes.size){
                it.orderClientDetailRes[i].isAnonymous = 1
                it.orderClientDetailRes[i].productStar = 5
            }
            // Clearing first keeps a repeated details delivery from duplicating items.
            ktSubmitEvaluationAdapter.clear()
            for (i in 0 until it.orderClientDetailRes.size){
                // Only lines with afterStatus at or below zero are shown, each with a fresh empty
                // resultPaths that onActivityResult can append to; for three lines where the
                // middle one has afterStatus 2, the adapter holds two items at positions 0 and 1.
                if (it.orderClientDetailRes[i].afterStatus <= 0){
                    it.orderClientDetailRes[i].resultPaths = ArrayList()
                    ktSubmitEvaluationAdapter.add(it.orderClientDetailRes[i])
                }
            }
        })
        orderModel.addAppraiseSuccess.observe(this, Observer {
            EventBus.getDefault().post(KtSubmitEvaluationEvent(intent.getIntExtra("orderId",0)))
            ShopMallJumpUtils.mJumpEvaluateSuccess(this, 2, intent.getIntExtra("orderId",0))
            onBackPressed()
        })
        orderModel.addAppraiseErrors.observe(this, Observer {
            // The error path hides the progress overlay and still leaves the screen.
            cl_progress.visibility = View.GONE
            Toast.makeText(this,"评价失败，请稍后再试~",Toast.LENGTH_SHORT).show()
            onBackPressed()
        })
    }

    private fun setOssTokenUrl(ossTokenEntity: KtOssTokenEntity) {
        // statisticsNumber is taken once, before any upload starts, as the target count for
        // orderOssNumber.
        orderOssNumber = 0
        val statisticsNumber = statisticsNumber()
        val decimalFormat = DecimalFormat("0.00")
        Observable.create(ObservableOnSubscribe<Any> { emitter ->
            val resultPaths = ArrayList<String>()
            var failureSubmitted = false
            resultPaths.clear()
            // With no photos, no upload runs and submission goes through takeAppraise, so the
            // subscribe consumer is not reached.
            if(statisticsNumber <= 0){
                takeAppraise()
            }else{
                orderOssNumber =0
                for (i in 0 until ktSubmitEvaluationAdapter.count step 1){
                    // One list per item, filled with returned URLs in the order the callbacks
                    // arrive.
                    val urls = ArrayList<String>()
                    for (j in 0 until ktSubmitEvaluationAdapter.getItem(i).resultPaths.size step 1){
                        val path = ktSubmitEvaluationAdapter.getItem(i).resultPaths[j]
                        if (path != null) {
                            UploadHelper.setOssTokenUploadUrl(this,ossTokenEntity, path, object:OnOssUploadCallBack{
                                override fun onSuccess(
                                    request: PutObjectRequest?,
                                    result: PutObjectResult?,
                                    url: String?
                                ) {
                                    // Each success replaces the item's resultPaths with urls, so
                                    // after its uploads finish an item holds remote URLs rather
                                    // than local paths. Example: item 0 has 2 photos and item 1
                                    // has 1, so the target is 3, and the third success in any
                                    // order makes orderOssNumber 3 and emits.
                                    url?.let { urls.add(it) }
                                    orderOssNumber++
                                    ktSubmitEvaluationAdapter.getItem(i).resultPaths = urls
                                    if (statisticsNumber == orderOssNumber){
                                        emitter.onNext(urls)
                                    }
                                }

                                override fun onProgress(
                                    request: PutObjectRequest?,
                                    currentSize: Long,
                                    totalSize: Long
                                ) {
                                    // Progress is per single upload. For example, currentSize 512
                                    // and totalSize 2048 give 51200/2048 = 25.0, formatted
                                    // "25.00", which sets the bar to 25.
                                    val progress = 100 * currentSize.toFloat()
                                    val format: String = decimalFormat.format(progress.toDouble() / totalSize.toDouble())
                                    runOnUiThread {
                                        cl_progress.visibility = View.VISIBLE
                                        progressBar.progress = format.toFloat().toInt()
                                        st_progress.text = "正在上传图片  " + format.toFloat() + "%"
                                        // The label switches only when the formatted string is
                                        // exactly "100.00".
                                        if (format.equals("100.00")){
                                            st_progress.text = "正在处理图片..."
                                        }
                                    }
                                }

                                override fun onFailure(
                                    request: PutObjectRequest?,
                                    clientException: ClientException?,
                                    serviceException: ServiceException?
                                ) {
                                    // The first failed upload still submits the evaluation, through the
                                    // delayed handler path, with whatever resultPaths each item
                                    // holds at that moment.
                                    runOnUiThread {
                                        cl_progress.visibility = View.GONE
                                        // failureSubmitted lives in this create block, so it is
                                        // shared by every upload callback of this submit but not
                                        // by later submits.
                                        if (!failureSubmitted) {
                                            failureSubmitted = true
                                            takeAppraise()
                                        }
                                    }
                                }

                            })
                        }
                    }
                }
            }
        }).observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Any> {
                // Runs on the main thread once the final upload emits.
                orderAppraiseList.clear()
                // With a count of one, await blocks the main thread until the single executor task
                // has built the whole list, so addAppraise never receives a partial list.
                val latch = CountDownLatch(1)
                println("主线程开始执行…… ……")
                val exec1 = Executors.newSingleThreadExecutor()
                exec1.execute(Runnable {
                    try {
                        for (i in 0 until ktSubmitEvaluationAdapter.count step 1) {
                            // Position i pairs each adapter item with contents[i]; the first,
                            // second and seventh arguments are always null, 0 and null.
                            val appraiseListEntity = OrderAppraiseListEntity(null,0,ktSubmitEvaluationAdapter.getItem(i).orderDetailId,
                                KtSubmitEvaluationAdapter.contents[i],ktSubmitEvaluationAdapter.getItem(i).isAnonymous,
                                ktSubmitEvaluationAdapter.getItem(i).productStar,null,ktSubmitEvaluationAdapter.getItem(i).resultPaths)
                            orderAppraiseList.add(appraiseListEntity)
                        }
                        println("子线程：" + Thread.currentThread().name + "执行")
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    latch.countDown()
                })
                // shutdown accepts no new tasks but still lets the already submitted build finish,
                // and the executor thread ends afterwards.
                exec1.shutdown()
                println("等待两个线程执行完毕…… ……")
                try {
                    latch.await()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                println("两个子线程都执行完毕，继续执行主线程")
                // Reached only after await returns, so the list is complete.
                orderModel.addAppraise(orderAppraiseList,true)
            })
    }

    private fun initRecycler() {
        ktSubmitEvaluationAdapter = KtSubmitEvaluationAdapter(this,recyclerView)
        recyclerView.adapter = ktSubmitEvaluationAdapter
        // Overrides smooth scrolling so the target item lines up with the start of the list
        // instead of the nearest edge.
        recyclerView.layoutManager = object :LinearLayoutManager(this){
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView,
                state: RecyclerView.State?,
                position: Int
            ) {
                val starSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(
                    this@KtSubmitEvaluationActivity) {
                    //处理滑动方向
                    override fun getHorizontalSnapPreference(): Int {
                        return -1 //SNAP_TO_START：元素的左边缘与视图的左边缘对齐;
                    }
                    override fun getVerticalSnapPreference(): Int {
                        return -1 // SNAP_TO_START：元素的上边缘与视图的上边缘对齐
                    }
                }
                starSmoothScroller.targetPosition = position //设定需要滑动的位置
                startSmoothScroll(starSmoothScroller)
            }
        }
    }

    /**
     * Counts every entry in every item's resultPaths, nulls included; items holding 2, 0 and 3
     * paths give 5.
     */
    private fun statisticsNumber(): Int {
        orderNumber = 0
        for (i in 0 until ktSubmitEvaluationAdapter.count step 1){
            for (j in 0 until ktSubmitEvaluationAdapter.getItem(i).resultPaths.size step 1) {
                orderNumber++
            }
        }
        return orderNumber
    }

    /**
     * The no-argument Handler is built while the activity is constructed on the main thread, so
     * handleMessage and the delayed runnable run on the main looper.
     */
    @SuppressLint("HandlerLeak")
    internal val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // After a 500 ms delay, builds the same entities the upload consumer builds,
                    // from whatever resultPaths each item holds at that moment, and submits them.
                    Handler().postDelayed(Runnable {
                        orderAppraiseList.clear()
                        for (i in 0 until ktSubmitEvaluationAdapter.count step 1){
                            val appraiseListEntity = OrderAppraiseListEntity(null,0,ktSubmitEvaluationAdapter.getItem(i).orderDetailId,
                                KtSubmitEvaluationAdapter.contents[i],ktSubmitEvaluationAdapter.getItem(i).isAnonymous,
                                ktSubmitEvaluationAdapter.getItem(i).productStar,null,ktSubmitEvaluationAdapter.getItem(i).resultPaths)
                            orderAppraiseList.add(appraiseListEntity)
                        }
                        orderModel.addAppraise(orderAppraiseList,true)
                    },500)
                }
            }
        }
    }

    fun takeAppraise() {
        // The new thread only sends SDK_PAY_FLAG back to mHandler, so the submission itself
        // happens on the main thread after the delay.
        val payRunnable1 = Runnable {
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable1)
        payThread.start()
    }

    private fun checkNoScore(): Boolean {
        for(i in 0 until ktSubmitEvaluationAdapter.count step 1){
            // The first item rated zero or below stops the check and shows a toast naming that
            // product; items after it are not checked.
            if (ktSubmitEvaluationAdapter.getItem(i).productStar <= 0){
                BamToast.showText(this, "请对" + ktSubmitEvaluationAdapter.getItem(i).productName + "商品评分~")
                return false
            }
        }
        return true
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // The dialog is dismissed before leaving so it does not outlive the activity window.
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early when the result carries no path list, which includes a null Intent.
        if (data?.getStringArrayListExtra("keyOfEasyPhotosResultPaths") == null) {
            return
        }
        val resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths")
        for (i in 0 until ktSubmitEvaluationAdapter.count step 1) {
            // requestCode is read as an adapter position: only the item at that index gets the
            // paths appended, so requestCode 1 adds to item 1, and a code outside the range
            // appends nothing.
            if ( i == requestCode) {
                ktSubmitEvaluationAdapter.getItem(i).resultPaths.addAll(resultPaths)
            }
        }
        ktSubmitEvaluationAdapter.notifyItemChanged(requestCode)
    }
}
