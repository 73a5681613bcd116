/*
 * Ties an activity to a BaseViewModel and runs the usual hook sequence. Shared observers are
 * attached between view setup and the subclass observers. They show or hide a single loading
 * dialog, open the login route through a URL scheme on a token error, and show toast text.
 */
package com.melleno.ai.newbase

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import bam.code.expand.showToast
import bam.ui.activity.BamActivity
import bam.ui.dialog.BamLoadDialog

abstract class BaseVMActivity<T : ViewBinding, R : BaseViewModel> : BamActivity<T, R>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBundle(savedInstanceState)
        onView()
        // Placed after onView and before onObserve, so the shared observers are registered ahead
        // of the subclass ones.
        initBaseViewModel()
        onObserve()
        onEvent()
        init()
    }

    private val load = BamLoadDialog()

    private fun initBaseViewModel() {
        requireModel.loadLV.observe(this) {
            when (it) {
                // showNow commits at once, so isAdded turns true immediately and a second true in
                // quick succession does not show the dialog twice.
                true -> if (!load.isAdded) load.showNow(supportFragmentManager, "Load")
                false -> if (load.isAdded) load.dismiss()
            }
        }
        requireModel.tokenErrorLV.observe(this) {
            //打开登录页面
            val urlScheme = "weiaipin://routing:8888/login"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme))
            // If login is already in the task, the activities above it are finished instead of a
            // new copy being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
        requireModel.toastLV.observe(this) {
            it.showToast()
        }
    }

    override fun isUseDefaultDensityDpi(): Boolean {
        return true
    }

    override fun isUseDefaultFontScale(): Boolean {
        return true
    }

    open fun onBundle(savedInstanceState: Bundle?) {}

    abstract fun onView()

    abstract fun onObserve()

    abstract fun onEvent()

    abstract fun init()

}
