package bam.code.expand

import android.content.res.Resources

import androidx.core.content.ContextCompat

import bam.code.util.mApplicationContext

/**
 * 数值类扩展方法
 */

val Int.px: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * The result is truncated to Int. At density 3.0, 10.px is 30 and 30.dp is 10; truncation
 * makes 5.dp 1.
 */
val Int.dp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * 将小数值（0 ~ 1）转换为屏幕高度缩放比
 * @receiver Float
 */
val Float.toScaleScreenHeight: Int
    get() = (Resources.getSystem().displayMetrics.heightPixels * this).toInt()

/**
 * 将小数值（0 ~ 1）转换为屏幕宽度缩放比
 * @receiver Float
 */
val Float.toScaleScreenWidth: Int
    get() = (Resources.getSystem().displayMetrics.widthPixels * this).toInt()

/**
 * 将ColorRes转换为Color
 * @receiver Int
 */
fun Int.toColor() = ContextCompat.getColor(mApplicationContext, this)

/**
 * 将DrawableRes转换为Drawable
 * @receiver Int
 */
fun Int.toDrawable() = ContextCompat.getDrawable(mApplicationContext, this)
