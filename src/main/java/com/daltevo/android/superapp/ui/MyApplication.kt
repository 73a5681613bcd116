/*
 * Runs app-wide setup once the base application has finished its own onCreate.
 */
package com.daltevo.android.superapp.ui

import bam.code.util.BamCode
import com.cn.quarovan.helper.ImHelper
import com.huawei.hms.support.common.ActivityMgr
import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.widget.CrashHandler

class MyApplication : BaseCommentApplication() {

    override fun onCreate() {
        super.onCreate()
        val catchHandler = CrashHandler()
        // Installs CrashHandler as the default handler for uncaught exceptions on every thread,
        // before the helper SDKs start.
        Thread.setDefaultUncaughtExceptionHandler(catchHandler)
        //Activity生命周期的回调
        ActivityMgr.INST.init(this)
        ImHelper.init(this)

        BamCode.init(this)
    }
}
