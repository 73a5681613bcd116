/*
 * Shows a search screen that hosts a brokerage-list fragment and forwards typed queries to it.
 * onCreate wires the listeners first, then adds the fragment to the viewPager container, then runs
 * the two view-model hooks, which are empty here. The keyboard opens on its own shortly after
 * setup. Pressing enter or send on the search field hides the keyboard and hands any non-empty
 * text to the fragment's search.
 */
package com.melleno.ai.wapuser.brokerage

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import bam.code.expand.hideSoftInput
import bam.code.expand.showSoftInput
import com.gyf.immersionbar.ImmersionBar
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapuser.R
import kotlinx.android.synthetic.main.activity_brokerage_search.*

class KtMyBrokerageSearchActivity : KtBaseActivity() {
    // Lazy, so the fragment is first built when initView adds it, and the editor listener later
    // reuses that same instance.
    private val mFragment by lazy{
        KtMyBrokerageFragment.getInstance(0, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brokerage_search)
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        // Opens the soft keyboard on the search field 500 ms after setup rather than at once.
        Handler().postDelayed({
            et_search.showSoftInput()
        }, 500)
        iv_back.setOnClickListener { onBackPressed() }

        // 监听键盘事件
        et_search.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
                // A null event means the IME sent the action without a key event; otherwise only
                // the up event runs the search, so one key press searches once.
                if (event == null || event.action == MotionEvent.ACTION_UP) {
                    // 隐藏键盘
                    et_search.hideSoftInput()
                    // 获取输入框的内容
                    val content = et_search.text
                    if (content.isNullOrEmpty()) {
                        BamToast.showText(this, "搜索条件不可为空！")
                        return@setOnEditorActionListener true
                    } else {
                        mFragment.search(content.toString())
                    }
                }
                // Consumes the action even when the down event is skipped, so the field does not
                // handle it itself.
                return@setOnEditorActionListener true
            }
            // Other editor actions are not consumed and get their default handling.
            return@setOnEditorActionListener false
        }
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .navigationBarColor(R.color.colorWhite)
                .init()
    }

    override fun initViewModel() {
    }

    override fun bindViewModel() {
    }

    override fun initView() {

        supportFragmentManager.beginTransaction().add(
                R.id.viewPager,
                mFragment
        ).commit()
    }
}
