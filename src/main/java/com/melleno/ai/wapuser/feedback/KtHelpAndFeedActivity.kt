/*
 * Shows the help and feedback layout, applies the base class's immersion bar setup, and makes the
 * toolbar's navigation icon behave like pressing back.
 */
package com.melleno.ai.wapuser.feedback

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapuser.R

/*
 *Describe：帮助与反馈
 */
class KtHelpAndFeedActivity : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_and_feed)

        initImmersionBar()
        setListener()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }
}
