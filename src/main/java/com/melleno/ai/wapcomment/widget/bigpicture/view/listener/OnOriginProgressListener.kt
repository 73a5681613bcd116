/*
 * Receives an integer progress value and a finish signal, each with its parent view.
 */
package com.melleno.ai.wapcomment.widget.bigpicture.view.listener

import android.view.View

interface OnOriginProgressListener {

    fun finish(parentView: View)

    fun progress(parentView: View, progress: Int)
}
