/*
 * Search screen that hosts one SessionFragment and passes it the typed keyword when Enter or the
 * keyboard's send action fires. init puts the fragment in place, onView styles the status bar and
 * raises the keyboard, and cancel or back closes the screen and hides the keyboard.
 */
package com.cn.quarovan.activity

import android.os.Handler
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import bam.code.expand.hideSoftInput
import bam.code.expand.showSoftInput
import com.gyf.immersionbar.ImmersionBar
import com.daltevo.android.superapp.im.R
import com.daltevo.android.superapp.im.databinding.ActivitySearchSesssionBinding
import com.melleno.ai.newbase.BaseActivity
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast

/**
 * 搜索会话列表
 */
class SearchSessionActivity : BaseActivity<ActivitySearchSesssionBinding>() {

    /**
     * The listener in onEvent searches through this same instance, the one that init places in
     * fl_fragment.
     */
    private val mFragment: SessionFragment by lazy { SessionFragment(false, true, false) }

    override fun onEvent() {
        requireBinding.tvCancel.setOnClickListener {
            onBackPressed()
        }

        // Returns true for Enter and send, so both key down and key up are consumed. Returns false
        // for other actions so the default handling runs.
        requireBinding.edSearch.setOnEditorActionListener { v, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
                // 隐藏键盘
                if (event == null || event.action == KeyEvent.ACTION_UP) {
                    // Searching only on ACTION_UP means one Enter press searches once, not on both
                    // key down and key up; the soft keyboard's send action comes without an event.
                    requireBinding.edSearch.hideSoftInput()
                    val key = requireBinding.edSearch.text
                    // An empty field shows a toast and runs no search.
                    if (key.isNullOrEmpty()) {
                        BamToast.showText(this, "搜索条件不可为空！")
                        return@setOnEditorActionListener true
                    }
                    // 按关键字查询会话
                    mFragment.getAllSessionWithKey(key.toString())
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    override fun onObserve() {

    }

    override fun init() {
        // commitNow attaches the fragment synchronously, so it is in place before the user can
        // submit a search.
        supportFragmentManager.beginTransaction().replace(R.id.fl_fragment, mFragment).commitNow()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        requireBinding.edSearch.hideSoftInput()
    }

    override fun onView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(requireBinding.toolbar)
            .statusBarDarkFont(true, 0.3f)
            .keyboardEnable(true)
            .init()

        // The 100 ms delay gives the field time to be laid out before the keyboard is requested.
        Handler().postDelayed({
            requireBinding.edSearch.showSoftInput()
        }, 100)
    }
}
