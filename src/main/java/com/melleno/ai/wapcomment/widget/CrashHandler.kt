package com.melleno.ai.wapcomment.widget

import android.os.Process

class CrashHandler : Thread.UncaughtExceptionHandler {


    /**
     * Any uncaught exception ends the app's process at once.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        Process.killProcess(Process.myPid())
    }

}
