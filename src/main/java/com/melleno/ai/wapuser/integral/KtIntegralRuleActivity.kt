/*
 * Displays the integral rule layout with the base immersion bar setup; the toolbar's navigation
 * icon returns like pressing back. KtMyIntegralActivity opens it.
 */
package com.melleno.ai.wapuser.integral

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapuser.R

class KtIntegralRuleActivity : KtBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_rule)

        initImmersionBar()
        setListener()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }
}
