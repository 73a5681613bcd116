/*
 * Screen where the user types a used-car brand: a live character counter follows every edit, and
 * the confirm button sends the trimmed brand to EventBus subscribers as a KtUsedCarBrandEvent
 * before closing the screen. onCreate must inflate the layout before setListener, since the
 * listeners reach their views through the synthetic layout properties.
 */
package com.daltevo.android.superapp.ui.activity.release.usedcar

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.event.KtUsedCarBrandEvent
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast

import kotlinx.android.synthetic.main.activity_used_car_brand.*

import org.greenrobot.eventbus.EventBus

class KtUsedCarBrandActivity : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_used_car_brand)
        this.initImmersionBar()
        setListener()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        edtUsedCarBrand.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Counts the raw text, spaces included, so "BMW " shows 4/10; here the 10 is only
            // displayed text.
            override fun afterTextChanged(editable: Editable) {
                tvUsedCarBrand.text = "${edtUsedCarBrand.text.toString().length}/10"
            }
        })

        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.tvQueDing -> {
                    // Trimming before the check means blank or whitespace-only input is rejected
                    // with a toast and nothing is posted.
                    if (edtUsedCarBrand.text.toString().trim().isEmpty()) {
                        BamToast.showText(this, "请填写品牌~")
                        return@OnClickListener
                    }
                    // The posted value is trimmed again, so "  Audi " reaches subscribers as
                    // "Audi".
                    EventBus.getDefault().post(KtUsedCarBrandEvent(edtUsedCarBrand.text.toString().trim()))
                    onBackPressed()
                }
            }

        }, tvQueDing)
    }
}
