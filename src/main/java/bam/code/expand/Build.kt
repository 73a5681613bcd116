/*
 * Wraps one SpannableString and attaches color, size, style, line, image and click spans over
 * index ranges; toSpannableString hands the result out through build(). Every setter goes through
 * setSpan, so all spans share its flags and -1 check, and spans on overlapping ranges stack.
 */
package bam.code.expand

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View

import bam.code.util.mApplicationContext

class Build(content: String) {

    private val mSpannableString = SpannableString(content)

    private fun setSpan(start: Int, end: Int, what: Any) {
        // -1 is what String.indexOf returns for a miss, so indexOf results can be passed straight
        // in and a missing match adds no span.
        if (start == -1 || end == -1) return
        // INCLUSIVE_EXCLUSIVE: text inserted at start joins the span, text inserted at end does
        // not; end itself is excluded, so (0, 2) styles the first two characters.
        mSpannableString.setSpan(what, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    fun setForegroundColor(start: Int, end: Int, color: Int) {
        setSpan(start, end, ForegroundColorSpan(color))
    }

    fun setBackgroundColor(start: Int, end: Int, color: String) {
        // Color.parseColor takes strings such as "#FF0000" and throws IllegalArgumentException for
        // ones it cannot parse.
        val backgroundColor = Color.parseColor(color)
        setSpan(start, end, BackgroundColorSpan(backgroundColor))
    }

    fun setAbsoluteSize(start: Int, end: Int, px: Int) {
        setSpan(start, end, AbsoluteSizeSpan(px))
    }

    fun setBoldStyle(start: Int, end: Int) {
        setSpan(start, end, StyleSpan(Typeface.BOLD))
    }

    fun setItalicStyle(start: Int, end: Int) {
        setSpan(start, end, StyleSpan(Typeface.ITALIC))
    }

    fun setBoldItalicStyle(start: Int, end: Int) {
        setSpan(start, end, StyleSpan(Typeface.BOLD_ITALIC))
    }

    // 中划线
    fun setStrikeThrough(start: Int, end: Int) {
        setSpan(start, end, StrikethroughSpan())
    }

    // 下划线
    fun setUnderlineSpan(start: Int, end: Int) {
        setSpan(start, end, UnderlineSpan())
    }

    fun replaceImage(start: Int, end: Int, image: Int) {
        // TODO 这里不一定可以获取getApplication
        setSpan(start, end, ImageSpan(mApplicationContext, image))
    }

    /**
     * 当点击文本的时候,文本会根据 setSpan 方法中的指定的文本下标范围
     * 来回调监听器中的 onClick 方法在内部实现文本点击的监听实现
     * 如 -> 点击隐私政策协议的时候，回调到监听器的 onClick 方法中进行相应的点击处理实现
     * @param start Int
     * @param end Int
     * @param block Function1<View, Unit>
     */
    fun setClickListener(start: Int, end: Int, block: View.() -> Unit) {
        setSpan(start, end, object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The clicked widget becomes the receiver of block.
                block(widget)
            }
        })
    }


    internal fun build(): SpannableString {
        return mSpannableString
    }
}
