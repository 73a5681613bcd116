/*
 * Shows a two-page swipe screen whose tabs and pages are built from one title list, so the order
 * of titles decides which fragment sits at each index. Text size and weight of the tab titles mark
 * the current page, and they are restyled from three places that must stay in step: the initial
 * pass, tab taps and page swipes. The intent extra "position" picks both the first highlighted
 * title and the first visible page.
 */
package com.melleno.ai.wapshop.ui.like

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.OnTabSelectListener
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.like.fragment.MyFavoriteContentFragment
import com.melleno.ai.wapshop.ui.like.fragment.MyReleaseFragment

import kotlinx.android.synthetic.main.activity_my_favorite_content.*

class MyFavoriteContentActivity : KtBaseActivity() {
    private lateinit var titlesList: MutableList<String>
    private lateinit var mallTabAdapter: BaseViewPageAdapter


    // The layout must be set before setListener and initView, since both reach views from that
    // layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_favorite_content)
        initImmersionBar()
        setListener()
        initView()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        RxOnClickUtils.setOnClickListener(View.OnClickListener {

        })
    }

    override fun initView() {
        //title
        titlesList = arrayListOf()
        titlesList.clear()
        titlesList.add("喜欢的内容")
        titlesList.add("我的发布")
        // The adapter starts with an empty fragment list that the loop below fills by index.
        mallTabAdapter = BaseViewPageAdapter(supportFragmentManager, arrayListOf(), titlesList)
        mallTabAdapter.fragmentsList.clear()
        for (i in titlesList.indices) {
            // Index 0 gets the favorites fragment and every other index the release fragment,
            // matching the title order above.
            mallTabAdapter.fragmentsList.add(if (i == 0) MyFavoriteContentFragment() else MyReleaseFragment())
        }
        viewPager.adapter = mallTabAdapter
        // The limit equals the page count, 2 here, so the page that is not on screen keeps its
        // fragment while the user swipes.
        viewPager.offscreenPageLimit = mallTabAdapter.count
        tabLayout.setViewPager(viewPager, titlesList.toTypedArray())
        for (i in titlesList.indices) {
            // The extra defaults to 0. For example, 1 makes the second title bold at 17 and the
            // first normal at 14; a value outside the list leaves every title normal.
            if (i == intent.getIntExtra("position", 0)) {
                tabLayout.getTitleView(i).textSize = 17f
                tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tabLayout.getTitleView(i).textSize = 14f
                tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        // Taps restyle here, and swipes restyle in onPageSelected, so both paths give the same
        // highlight.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                for (i in titlesList.indices) {
                    if (position == i) {
                        tabLayout.getTitleView(i).textSize = 17f
                        tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        tabLayout.getTitleView(i).textSize = 14f
                        tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }

            }

            override fun onTabReselect(position: Int) {}
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                for (i in titlesList.indices) {
                    if (position == i) {
                        tabLayout.getTitleView(i).textSize = 17f
                        tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        tabLayout.getTitleView(i).textSize = 14f
                        tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The jump is instant, and a change away from page 0 goes through the page listener
        // registered above.
        viewPager.setCurrentItem(intent.getIntExtra("position", 0), false)
    }

}
