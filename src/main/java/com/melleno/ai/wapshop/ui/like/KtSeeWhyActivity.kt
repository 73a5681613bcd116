/*
 * Shows the refuseReason string extra from the launching intent in a text view, under a toolbar
 * whose back arrow calls onBackPressed. onCreate sets the layout before setListener looks up these
 * views.
 */
package com.melleno.ai.wapshop.ui.like

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapshop.R

class KtSeeWhyActivity : KtBaseActivity() {
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_see_why)
		initImmersionBar()
		setListener()
	}
	
	override  fun setListener() {
		findViewById<SuperTextView>(R.id.tvRefuseReason).setText(intent.getStringExtra("refuseReason"))
		findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
	}
}
