package com.melleno.ai.wapcomment.utils

import android.content.Context
import android.graphics.Point

object DisplayUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Screen size in pixels: x is the width, y the height.
     */
    @JvmStatic
    fun getScreenMetrics(context: Context): Point {
        val dm = context.resources.displayMetrics
        return Point(dm.widthPixels, dm.heightPixels)
    }
}
