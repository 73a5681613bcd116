/*
 * Shows the account settings screen, where the cancel-reason row opens KtCancelReasonActivity and
 * the toolbar navigation icon goes back.
 */
package com.melleno.ai.wapuser.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapuser.R

class KtSetAccountActivity : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_account)
        initImmersionBar()
        setListener()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        // Because of the id check, only a click from mLinCancelReason starts the reason screen,
        // even though the listener itself is generic.
        RxOnClickUtils.setOnClickListener(
            View.OnClickListener { v ->
                if (v.id == R.id.mLinCancelReason) {
                    startActivity(Intent(this, KtCancelReasonActivity::class.java))
                }
            },
            findViewById<LinearLayout>(R.id.mLinCancelReason)
        )
    }
}
