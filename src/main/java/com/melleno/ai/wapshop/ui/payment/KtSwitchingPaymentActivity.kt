/*
 * Shows a payment screen for an existing order, reading the order id, amounts, payment type, pay
 * info code and an optional start time from the launching intent. When a start time is present, a
 * main-thread handler refreshes a countdown to thirty minutes after it every second until the
 * activity is destroyed. Tapping confirm marks payment as started and hands off to WeChat or
 * Alipay. Each later onResume asks KtCartOrderModel for the payment result, and a positive result
 * posts KtPayChannelEvent on EventBus and closes the screen.
 */
package com.melleno.ai.wapshop.ui.payment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import bam.code.expand.gone
import bam.code.expand.visible

import com.coorchice.library.SuperTextView
import com.melleno.ai.newbase.WxHelper
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.model.KtCartOrderModel
import com.melleno.ai.wapshop.ui.confirmorder.entity.KtPaymentResultsEntity
import com.melleno.ai.wapshop.ui.order.orderdetails.event.KtPayChannelEvent
import com.melleno.ai.wapshop.ui.payment.model.KtSwitchingPaymentViewModel

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus

/**
 * 切换到支付 的 activity
 **/
class KtSwitchingPaymentActivity : KtBaseActivity() {
    private lateinit var switchingPaymentViewModel: KtSwitchingPaymentViewModel
    private lateinit var cartOrderModel: KtCartOrderModel
    private var paymentId: String? = null
    /**
     * Set on the first confirm tap and never cleared, so every resume after that, including
     * returns from the payment app, queries the result again.
     */
    private var paymentIsClick = false
    private var paymentType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switching_payment)
        initImmersionBar()
        // bindViewModel must come after initViewModel because it observes a model that
        // initViewModel creates.
        setListener()
        initViewModel()
        bindViewModel()
    }
    override fun onResume() {
        super.onResume()
        if (paymentIsClick) {
            cartOrderModel.paymentResults(intent.getIntExtra("orderId",0).toString(),false)
        }
    }
    override fun onDestroy() {
        // Clears the self-reposting countdown message so it stops firing once the activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    private fun setTime() {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {

            val nowTime = System.currentTimeMillis()
            val time = sdf.parse(intent.getStringExtra("paymentTime"))
            // Milliseconds left until thirty minutes after paymentTime; a parse failure lands in
            // the catch and leaves the label as it was.
            val a = time!!.time + 1000 * 60 * 30 - nowTime
            // Example: a = 754000 gives day 0, hour 0, min 12, s 34, shown as 剩余时间:0天0时12分34秒.
            val day = a / (1000 * 60 * 60 * 24)
            val hour = (a - day * 24 * 60 * 60 * 1000) / (1000 * 60 * 60)
            val min = (a - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (1000 * 60)
            val s = (a - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000
            // Once time runs out the label keeps its last value, while the handler still calls
            // this every second.
            if (a <= 0) return
            findViewById<SuperTextView>(R.id.mStvOrderStartTime).text = "剩余时间:" + day + "天" + hour + "时" + min + "分" + s + "秒"

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Refreshes the countdown text once per second
    private val handler=object:Handler(){
        override fun handleMessage(msg: Message) {
            setTime()
            // Reposts itself one second later, so the single message sent from setListener keeps
            // the loop running until onDestroy.
            sendMessageDelayed(obtainMessage(), 1000)
        }

    }

    override fun setListener() {
        // Missing extras read as 0.0; tv_all_pay is made visible only when payAmount exceeds
        // paymentPrice.
        if (intent.getDoubleExtra("payAmount",0.0) > intent.getDoubleExtra("paymentPrice",0.0)){
            findViewById<SuperTextView>(R.id.tv_all_pay).visible()
        }
        if (intent.getStringExtra("paymentTime")!=null ){
            findViewById<SuperTextView>(R.id.mStvOrderStartTime).visibility = View.VISIBLE
            handler.sendMessage(handler.obtainMessage())
        }else{
            findViewById<SuperTextView>(R.id.mStvOrderStartTime).visibility = View.GONE
        }
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
        paymentType = intent.getIntExtra("paymentType", 0)
        // Here 2 hides the WeChat row and any other value hides Alipay; the confirm branch below
        // sends only 1 to WeChat and every other value, including the default 0, to Alipay.
        if (paymentType == 2) {
            findViewById<LinearLayout>(R.id.mLinWeChat).gone()
        } else {
            findViewById<LinearLayout>(R.id.mLinAlipay).gone()

        }
        findViewById<SuperTextView>(R.id.tvOrderAmountTotal).text="¥"+KtStringUtils.removeZeroNumber(intent.getDoubleExtra("payAmount", 0.0))
        RxOnClickUtils.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // One listener serves both rows and the confirm button, but only the confirm
                // button's id is handled.
                when(v?.id){
                    R.id.tvConfirmPayment->{
                        paymentIsClick = true
                        if (paymentType == 1) {
                            wXPaysIntent(intent.getIntExtra("orderId",0),intent.getDoubleExtra("payAmount",0.0))
                        } else {
                            Log.e("支付宝",
                                "第一次获取到的支付=" + intent.getStringExtra("payInfoCode")
                            )
                            WxHelper.alipaysIntent(this@KtSwitchingPaymentActivity,intent.getStringExtra("payInfoCode"))
                        }
                    }
                }
            }

        }, findViewById(R.id.mLinAlipay),findViewById(R.id.mLinWeChat), findViewById(R.id.tvConfirmPayment))



    }

    override fun initViewModel() {
        cartOrderModel = KtCartOrderModel(this)
        switchingPaymentViewModel =  KtSwitchingPaymentViewModel(this)
    }

    override fun bindViewModel() {
        cartOrderModel.paymentResultsSuccess.observe(this, object :Observer<KtPaymentResultsEntity> {
            override fun onChanged(t: KtPaymentResultsEntity) {
                // A false paymentFlag is ignored, leaving the user on this screen.
                if (t.paymentFlag) {
                    EventBus.getDefault()
                        .post(
                            KtPayChannelEvent(
                                intent.getIntExtra("orderId", 0),
                                intent.getStringExtra("payId")
                            )
                        )
                    onBackPressed()
                }
            }
        })




    }


    private fun wXPaysIntent(orderId:Int,price:Double){
        WxHelper.pay(this,orderId.toString(),price.toString())
    }
}
