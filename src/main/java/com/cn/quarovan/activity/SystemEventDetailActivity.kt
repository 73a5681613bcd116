/*
 * Shows one system event's title and content, fetched by the "id" extra. init asks the view model
 * to load the event, and the observer set in onObserve writes its fields into the two text views
 * each time a value is posted.
 */
package com.cn.quarovan.activity

import com.gyf.immersionbar.ImmersionBar
import com.daltevo.android.superapp.im.databinding.ActivitySystemEventDetailBinding
import com.melleno.ai.newbase.BaseVMActivity

class SystemEventDetailActivity : BaseVMActivity<ActivitySystemEventDetailBinding, SystemEventDetailViewModel>() {
	override fun onObserve() {
		requireModel.systemEventDetailLV.observe(this@SystemEventDetailActivity) {
			requireBinding.tvTitle.text = it.msgName
			requireBinding.tvContent.text = it.msgContents
		}
	}

	override fun onEvent() {
		requireBinding.ivBack.setOnClickListener {
			onBackPressed()
		}
	}

	override fun onView() {
		ImmersionBar.with(this)
			.transparentStatusBar()  //透明状态栏
			.titleBar(requireBinding.toolbar)
			.statusBarDarkFont(true, 0.3f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
			.keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
			.init();
	}

	override fun init() {
		// A missing extra is sent as an empty id.
		requireModel.getSystemEventDetail(intent.getStringExtra("id") ?: "")
	}
}
