/*
 * Screen where the user enters a used-car price; the confirm button rejects blank input with a
 * toast, otherwise posts the trimmed text as a KtUsedCarPriceEvent through EventBus and closes.
 * The price stays a string here, so no numeric format is checked.
 */
package com.daltevo.android.superapp.ui.activity.release.usedcar

import android.os.Bundle
import android.view.View

import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.event.KtUsedCarPriceEvent
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast

import kotlinx.android.synthetic.main.activity_used_car_price.*

import org.greenrobot.eventbus.EventBus

class KtUsedCarPriceActivity : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_used_car_price)
        this.initImmersionBar()
        setListener()
        initView()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.tvDetermine -> {
                    // Whitespace-only input counts as empty, so "   " shows the toast and keeps
                    // the screen open.
                    if (edtUsedCarPrice.text.toString().trim().isEmpty()) {
                        BamToast.showText(this, "请填写价格~")
                        return@OnClickListener
                    }
                    // Subscribers get the trimmed text, so " 12.5 " arrives as "12.5".
                    EventBus.getDefault().post(KtUsedCarPriceEvent(edtUsedCarPrice.text.toString().trim()))
                    onBackPressed()
                }
            }

        }, tvDetermine)
    }
}
