package com.melleno.ai.wapcomment.widget

import kotlin.system.exitProcess

class CrashHandler : Thread.UncaughtExceptionHandler {


    /**
     * Any uncaught exception ends the process at once with exit status 1.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        exitProcess(1)
    }

}
