package com.melleno.ai.wapcomment.widget.bigpicture

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager which treats an IllegalArgumentException thrown while intercepting
 * a touch event as "not intercepted".
 */
class HackyViewPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Only IllegalArgumentException is caught; the event is then left to the children, and other
     * exceptions still propagate.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
