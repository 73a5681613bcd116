/*
 * Shows the freight description screen: onCreate sets the layout, calls initImmersionBar, then
 * wires one click handler that sends both the back button and the close view to onBackPressed.
 */
package com.melleno.ai.wapshop.ui.proddetails.freight

import android.os.Bundle
import android.view.View
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapshop.R

/**
 * Describe:运费说明界面
 */
class KtFreightDescriptionActivity : KtBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_freight_description)
        initImmersionBar()
        // Must follow setContentView, since setListener finds its views by id in that layout.
        setListener()
    }

    override fun setListener() {
        RxOnClickUtils.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view : View) {
                when (view.id) {
                    R.id.mStvOnBackPressed,R.id.mPopClose -> onBackPressed()
                }
            }
        },findViewById<SuperTextView>(R.id.mStvOnBackPressed), findViewById<View>(R.id.mPopClose))
    }
}
