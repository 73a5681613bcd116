/*
 * A ViewPager whose swiping starts disabled: until setCanScroll(true) is called, both touch
 * methods return false before reaching ViewPager, so finger drags never change the page and
 * touches stay with child views.
 */
package com.melleno.ai.wapcomment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoScrollViewPages @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var isCanScroll = false

    fun setCanScroll(isCanScroll: Boolean) {
        this.isCanScroll = isCanScroll
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (!isCanScroll) false else super.onTouchEvent(ev)

    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (!isCanScroll) false else super.onInterceptTouchEvent(event)

    }

}
