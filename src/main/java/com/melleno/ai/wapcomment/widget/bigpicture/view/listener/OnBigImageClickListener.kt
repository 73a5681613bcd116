/*
 * Callback for a tap on an image, given its activity, view and position.
 */
package com.melleno.ai.wapcomment.widget.bigpicture.view.listener

import android.app.Activity
import android.view.View

/**
 * 点击图片的监听器
 *
 */
interface OnBigImageClickListener {

    fun onClick(activity: Activity, view: View, position: Int)

}
