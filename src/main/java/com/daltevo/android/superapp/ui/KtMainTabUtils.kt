/*
 * Sets a tab's icon and title color on an ImageView and TextView pair, in two styles. One style
 * reads its color from the app's colorRed resource through a Context, and the other parses a fixed
 * hex color without needing one. Both choose the icon by matching the index. Whichever of the two
 * runs last on the same views decides how they look.
 */
package com.daltevo.android.superapp.ui

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.daltevo.android.superapp.R

object KtMainTabUtils {


    //设置底部图片
    fun setMainTabDefaultImg(context: Context, index: Int, titleText: TextView, titleImg: ImageView) {
        // The color is set before the when, so it applies to every index, even negative or
        // out-of-range ones.
        titleText.setTextColor(ContextCompat.getColor(context, R.color.colorRed))
        when (index) {
            0 -> titleImg.setImageResource(R.mipmap.ic_launcher)
            1 -> titleImg.setImageResource(R.mipmap.ic_launcher)
            2 -> titleImg.setImageResource(R.mipmap.ic_launcher)
            3 ->titleImg.setImageResource(R.mipmap.ic_launcher)
            4 -> titleImg.setImageResource(R.mipmap.ic_launcher)
            else -> titleImg.setImageResource(R.mipmap.ic_launcher)
        }
    }


    //选择状态赋值
    fun setMainTabIndex(index: Int,  titleImg: ImageView, titleText: TextView) {

        // Any index outside 0 to 4, such as -1 or 7, falls to else and gets the same icon and
        // color as the listed cases.
        when (index) {

            0 -> {
                titleImg.setImageResource(R.mipmap.ic_launcher)
                titleText.setTextColor(Color.parseColor("#1CB3CA"))
            }
            1 -> {
                titleImg.setImageResource(R.mipmap.ic_launcher)
                titleText.setTextColor(Color.parseColor("#1CB3CA"))
            }
            2 -> {
                titleImg.setImageResource(R.mipmap.ic_launcher)
                titleText.setTextColor(Color.parseColor("#1CB3CA"))
            }
            3 -> {
                titleImg.setImageResource(R.mipmap.ic_launcher)
                titleText.setTextColor(Color.parseColor("#1CB3CA"))
            }
            4 -> {
                titleImg.setImageResource(R.mipmap.ic_launcher)
                titleText.setTextColor(Color.parseColor("#1CB3CA"))
            }
            else -> {
                titleImg.setImageResource(R.mipmap.ic_launcher)
                titleText.setTextColor(Color.parseColor("#1CB3CA"))
            }
        }
    }
}
