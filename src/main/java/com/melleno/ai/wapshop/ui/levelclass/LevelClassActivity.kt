/*
 * Shows a screen with a toolbar whose back arrow calls onBackPressed, and a vertical list of goods
 * rows drawn by LevelClassGoodsAdapter. The adapter starts empty, and no items are added to it
 * here.
 */
package com.melleno.ai.wapshop.ui.levelclass

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R

class LevelClassActivity : KtBaseActivity() {
	private lateinit var levelClassGoodsAdapter: LevelClassGoodsAdapter
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The layout must be set before setListener and initRecycler, because both look up the
		// toolbar and the recycler in it by id.
		setContentView(R.layout.activity_level_class)
		initImmersionBar()
		setListener()
		initRecycler()
	}
	
	override fun setListener() {
		findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener { onBackPressed() }
		RxOnClickUtils.setOnClickListener({
			when(it.id) {
				
			}
		})
	}
	
	private fun initRecycler() {
		levelClassGoodsAdapter = LevelClassGoodsAdapter(this)
		findViewById<KtCustomRecyclerView>(R.id.customRecycler).layoutManager = LinearLayoutManager(this)
		findViewById<KtCustomRecyclerView>(R.id.customRecycler).adapter = levelClassGoodsAdapter
	}
	
	
}
