/*
 * Long-press callback receiving the activity, the pressed view and its position, returning a
 * Boolean.
 */
package com.melleno.ai.wapcomment.widget.bigpicture.view.listener

import android.app.Activity
import android.view.View

interface OnBigImageLongClickListener {

    fun onLongClick(activity: Activity, view: View, position: Int): Boolean
}
