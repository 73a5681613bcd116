/*
 * Keeps the application context from whatever context init receives, for code in this module.
 */
package bam.code.util

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object BamCode {

    internal var mApplicationContext: Context? = null

    fun init(context: Context) {
        mApplicationContext = context.applicationContext
    }
}
