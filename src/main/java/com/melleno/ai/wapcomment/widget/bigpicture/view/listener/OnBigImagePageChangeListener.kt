/*
 * Mirrors the three ViewPager page-change callbacks with the same parameters, so callers can
 * follow image paging.
 */
package com.melleno.ai.wapcomment.widget.bigpicture.view.listener

/**
 * ViewPager切换图片的监听器
 *
 */
interface OnBigImagePageChangeListener {


    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)


    fun onPageScrollStateChanged(state: Int)

}
