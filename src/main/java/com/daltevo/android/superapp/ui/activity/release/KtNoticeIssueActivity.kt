/*
 * Shows the activity_notice_issue layout with an immersion bar, and goes back when the toolbar's
 * navigation button is pressed.
 */
package com.daltevo.android.superapp.ui.activity.release

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.base.KtBaseActivity

class KtNoticeIssueActivity : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_issue)
        initImmersionBar()
        // Must follow setContentView, or findViewById would find no toolbar.
        setListener()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }
}
