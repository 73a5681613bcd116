/*
 * Builds an order review screen with two tabs, one for orders awaiting review and one for reviewed
 * orders, each backed by a KtOrderEvaluateFragment created from its tab index. onCreate inflates
 * the layout first, because setListener and initView reach views through synthetic properties.
 * initTabView fills titlesList, which the adapter, the tab strip and both selection listeners
 * share. The pager and the tab strip are linked, and both selection callbacks restyle the titles
 * so that only the selected title is 16sp bold.
 */
package com.melleno.ai.wapshop.ui.order.evaluatecore

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.OnTabSelectListener
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtPopupWindowRight
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapshop.R
import kotlinx.android.synthetic.main.activity_order_evaluate_core.*

/**
 * 评价中心
 */
class KtOrderEvaluateCoreActivity : KtBaseActivity() {
    // Position in this list is also the index passed to KtOrderEvaluateFragment.getInstance, so
    // the title order decides which fragment each tab shows.
    private lateinit var titlesList: MutableList<String>
    private lateinit var baseViewPageAdapter: BaseViewPageAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_evaluate_core)

        initImmersionBar()
        setListener()
        initView()
    }

    override fun setListener() {
        mStvTitle.text = "评价中心"
        // 用于监听处理点击事件
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // One listener is registered for the views listed after it, and only the more-operations
        // image is passed, so that is the only id the when handles.
        RxOnClickUtils.setOnClickListener(View.OnClickListener { v ->
            when (v.id) {
                R.id.mImgRightMoreOperations -> {
                    KtPopupWindowRight.showAsActivity(
                        this@KtOrderEvaluateCoreActivity,
                        mImgRightMoreOperations
                    )
                }
            }
        }, mImgRightMoreOperations)
    }

    override fun initView() {
        initTabView()
    }

    private fun initTabView() {
        //初始化FragmentPagerAdapter的时候传入的List，切记要动态移除
        titlesList = ArrayList()
        titlesList.clear()
        titlesList.add("待评价")
        titlesList.add("已评价")
        // The adapter starts with an empty fragment list and is filled below, one fragment per
        // title, before it is attached to the pager.
        baseViewPageAdapter = BaseViewPageAdapter(supportFragmentManager, ArrayList(), titlesList)
        baseViewPageAdapter.fragmentsList.clear()
        for (i in titlesList.indices) {
            // With the two titles, i = 0 creates the awaiting-review page and i = 1 creates the
            // reviewed page.
            baseViewPageAdapter.fragmentsList.add(KtOrderEvaluateFragment.getInstance(i))
        }
        viewPager.adapter = baseViewPageAdapter
        // Passing false jumps to page 0 without animation, which matches the bold styling given to
        // index 0 below.
        viewPager.setCurrentItem(0, false)
        /** 防止切换页面进行重新渲染，造成卡顿现象 ，此时可以设置ViewPager中的PageLimit属性 */
        viewPager.offscreenPageLimit = baseViewPageAdapter.count

        // This call needs the adapter to be set already, and the title array is taken from the
        // same list so that the tab count equals the page count.
        tabLayout.setViewPager(viewPager, titlesList.toTypedArray())
        // Sets the starting look directly instead of through the listeners, so tab 0 is large and
        // bold from the first frame.
        for (i in titlesList.indices) {
            if (i == 0) {
                tabLayout.getTitleView(i).textSize = 16F
                tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tabLayout.getTitleView(i).textSize = 14F
                tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }

        //tab滑动监听
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                for (i in titlesList.indices) {
                    if (position == i) {
                        tabLayout.getTitleView(i).textSize = 16F
                        tabLayout.getTitleView(i).typeface =
                            Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        tabLayout.getTitleView(i).textSize = 14F
                        tabLayout.getTitleView(i).typeface =
                            Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            // Tapping the already selected tab leaves the styling unchanged.
            override fun onTabReselect(position: Int) {}
        })

        //ViewPager滑动监听 ,如果只设计滑动，那么ViewPager回调此方法即可
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Restyles on swipes as well as taps, for example swiping to position 1 makes title 1
            // 16sp bold and title 0 14sp normal.
            override fun onPageSelected(position: Int) {
                for (i in titlesList.indices) {
                    if (position == i) {
                        tabLayout.getTitleView(i).textSize = 16F
                        tabLayout.getTitleView(i).typeface =
                            Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        tabLayout.getTitleView(i).textSize = 14F
                        tabLayout.getTitleView(i).typeface =
                            Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            //state中，0表示空闲，1表示正在拖动，2表示正在滑向最终位置
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
