/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule, adding each
 * child's margins to its measured size. Layout therefore breaks rows at the same children that
 * measuring counted, as long as it gets the width it was measured against. The layout-params
 * overrides give children added through addView MarginLayoutParams, which both walks cast to
 * without a check. title and listener are read only when a click arrives, so setTitle and
 * setListener may be called before or after children are added.
 */
package com.melleno.ai.wapcomment.widget.specs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.melleno.ai.wapcomment.R

/**
 * Lays its children out left to right, wrapping to a new row when a row is full. Its RadioButtons
 * form one choice group: checking one unchecks the others, colours its text and reports the choice
 * to the listener as (title, button text, button id).
 */
class KtFlowLayout(context: Context) : ViewGroup(context) {

    private var title: String? = null
    /**
     * While this is null, clicks still move the check and the colours but report nothing.
     */
    private var listener: KtOnSelectedListener? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setListener(listener: KtOnSelectedListener) {
        this.listener = listener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child is RadioButton) {
            // This replaces any click listener the RadioButton had before it was added; other
            // children get none.
            child.setOnClickListener { onChildChecked(child) }
        }
    }

    /**
     * Clicking the button that is already checked runs the whole pass again and reports the same
     * choice a second time.
     */
    private fun onChildChecked(checked: CompoundButton) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RadioButton && child !== checked) {
                child.isChecked = false
                child.setTextColor(ContextCompat.getColor(context, R.color.color333))
            }
        }
        checked.isChecked = true
        // The buttons share one background, so the chosen value shows in the text colour.
        checked.setTextColor(ContextCompat.getColor(context, R.color.colorRed2))
        listener?.onSelected(title, checked.text?.toString(), checked.id)
    }

    /**
     * Copies only width and height from p; the margins start at zero.
     */
    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The lineWidth > 0 test puts a child wider than maxWidth alone on its own row,
            // instead of leaving an empty row before it. Example: with maxWidth 300 and three
            // children 120 wide, the third gives 240 + 120 = 360 > 300, so it starts row two, and
            // usedWidth ends as 240.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                usedWidth = maxOf(usedWidth, lineWidth)
                height += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
        usedWidth = maxOf(usedWidth, lineWidth)
        height += lineHeight
        // EXACTLY keeps the given width; otherwise the widest row plus padding is used, which
        // resolveSize caps under AT_MOST.
        val width = if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec)
        else usedWidth + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // This is the same test as in onMeasure, since maxRight minus paddingLeft is the width
            // available there when the final width equals the measured one.
            if (x > paddingLeft && x + childWidth > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            // Children sit at the top of their row; a shorter child is not centred in a taller
            // row.
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
    }
}
