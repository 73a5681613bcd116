/*
 * A NestedScrollView whose touch scrolling can be switched off: after setScrollingEnabled(false),
 * both touch handling and interception return false without reaching the superclass, so drags
 * neither scroll it nor are taken from its children.
 */
package com.melleno.ai.wapcomment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class KtLockableNestedScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private var scrollable = true

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    fun setScrollingEnabled(enabled: Boolean) {
        scrollable = enabled
    }

}
