/*
 * Lets the user type the position they are applying for and hands it back to whichever screen
 * listens for it. Pressing the confirm button trims the text and rejects blank input with a toast.
 * Otherwise it posts the trimmed text as a KtJobPositionEvent on the default EventBus and closes
 * the screen.
 */
package com.daltevo.android.superapp.ui.activity.release.jobwanted

import android.os.Bundle
import android.view.View

import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.event.KtJobPositionEvent
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast

import kotlinx.android.synthetic.main.activity_job_position.*

import org.greenrobot.eventbus.EventBus

/**
 * 发布求职 - 应聘职位
 */
class KtJobPositionActivity : KtBaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_position)
        initImmersionBar()
        setListener()
    }

    /**
     * Toolbar navigation and a successful confirm both close the screen through onBackPressed.
     */
    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.tvDetermine -> {
                    // Trimming first means input made only of spaces counts as empty and is
                    // refused.
                    if (edtPosition.text.toString().trim().isEmpty()) {
                        BamToast.showText(this, "请填写职位~")
                    } else {
                        EventBus.getDefault().post(
                            KtJobPositionEvent(edtPosition.text.toString().trim())
                        )
                        // Closing comes after posting, so the event is already sent when this
                        // screen goes away.
                        onBackPressed()
                    }
                }
            }
        }, tvDetermine)
    }
}
