/*
 * Session list screen. It adds a SessionFragment to fl_fragment, wires the back button, and lets
 * the search bar open SearchSessionActivity only when ImHelper reports a logged-in state.
 */
package com.cn.quarovan.activity

import android.content.Intent
import com.cn.quarovan.helper.ImHelper
import com.gyf.immersionbar.ImmersionBar
import com.daltevo.android.superapp.im.R
import com.daltevo.android.superapp.im.databinding.ActivitySesssionBinding
import com.melleno.ai.newbase.BaseActivity
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast

/**
 * 会话列表
 */
class SessionActivity : BaseActivity<ActivitySesssionBinding>() {

    override fun onObserve() {

    }

    override fun onEvent() {
        requireBinding.ivBack.setOnClickListener {
            onBackPressed()
        }

        // 如果没有登录，不允许操作
        if (!ImHelper.isLoginStatus()) {
            BamToast.showText(this, "聊天模块异常，请重新登录")
            // The early return leaves search unbound, while back still works.
            return
        }

        requireBinding.tvSearch.setOnClickListener {
            startActivity(Intent(this, SearchSessionActivity::class.java))
        }
    }

    override fun onView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(requireBinding.toolbar)
            .statusBarDarkFont(true, 0.3f)
            .keyboardEnable(true)
            .init()
    }

    override fun init() {
        // After recreation the fragment manager restores the earlier fragment, and this check
        // keeps a second one from being added.
        if (supportFragmentManager.findFragmentById(R.id.fl_fragment) == null) {
            // commit is asynchronous, so the fragment is attached after init returns.
            supportFragmentManager.beginTransaction().add(R.id.fl_fragment, SessionFragment()).commit()
        }
    }
}
