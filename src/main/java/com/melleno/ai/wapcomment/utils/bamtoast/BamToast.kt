package com.melleno.ai.wapcomment.utils.bamtoast

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

/**
 * One short toast at a time: a new text replaces the one still showing.
 */
@SuppressLint("StaticFieldLeak")
object BamToast {

    private var mToast: Toast? = null

    /**
     * A null context or an empty text shows nothing.
     */
    fun showText(context: Context?, text: String?) {
        if (context == null || text.isNullOrEmpty()) {
            return
        }
        mToast?.cancel()
        mToast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).apply { show() }
    }
}
