/*
 * Shows four publication-status tabs over a ViewPager, with each page a MyReleaseContentFragment
 * created from its tab index. The layout is inflated in onCreateView, and the tabs are built later
 * in onFirstResume because initReleaseTab looks up views through requireView. One title list
 * drives both the adapter pages and the SlidingTabLayout, so tab i always maps to page i. A
 * tab-select listener and a page-change listener run the same restyling loop, so the title styling
 * follows both taps and swipes.
 */
package com.melleno.ai.wapshop.ui.like.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapshop.R
import java.util.ArrayList

/**
 * [我的发布]的页面控制器
 */
class MyReleaseFragment : KtBaseFragment() {
    /**
     * Its indices double as page indices: position i here is the argument passed to
     * MyReleaseContentFragment.getInstance for page i.
     */
    private lateinit var titlesList: MutableList<String>//标题列表
    private lateinit var mallTabAdapter: BaseViewPageAdapter//ViewPage的适配器

    // 视图创建
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shop_base_fragment_tab, container, false)
    }

    //首次显示的时候调用
    override fun onFirstResume() {
        initReleaseTab()
    }

    // 实用的Tab控制
    private fun initReleaseTab() {
        titlesList = ArrayList()
        titlesList.clear()
        titlesList.add("全部")
        titlesList.add("已发布")
        titlesList.add("审核中")
        titlesList.add("发布失败")

        // The adapter starts with an empty fragment list that the loop below fills, keeping pages
        // and titles the same length.
        mallTabAdapter = BaseViewPageAdapter(childFragmentManager, ArrayList(), titlesList)
        mallTabAdapter.fragmentsList.clear()
        // One page per title, indices 0 to 3, so the order of titlesList decides which content
        // each page receives.
        for (i in titlesList.indices) {
            mallTabAdapter.fragmentsList.add(MyReleaseContentFragment.getInstance(i))
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mallTabAdapter
        // The limit equals the page count (4), so neighbouring pages are kept rather than
        // recreated while swiping.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mallTabAdapter.count

        // The tabs are bound with the same titles array used by the adapter, keeping labels
        // aligned with pages.
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(requireView().findViewById(R.id.viewPager), titlesList.toTypedArray())
        // Index 0 is styled as selected because the pager is set to page 0 at the end of setup:
        // 14sp bold, others 13sp.
        for (i in titlesList.indices) {
            if (i==0){
                requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).textSize = 14F
                requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }else{
                requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).textSize = 13F
            }
        }
        // Tapping a tab restyles every title by comparing each index with the tapped position.
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                for (i in titlesList.indices) {
                    if (position==i){
                        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).textSize = 14F
                        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }else{
                        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).textSize = 13F
                    }
                }
            }
            override fun onTabReselect(position: Int) { }
        })
        // Swiping changes pages without a tab tap, so this repeats the same restyling loop as
        // onTabSelect.
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            override fun onPageSelected(position: Int) {
                for (i in titlesList.indices) {
                    if (position==i){
                        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).textSize = 14F
                        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }else{
                        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).textSize = 13F
                    }
                }
            }
            override fun onPageScrollStateChanged(state: Int) { }
        })
        // Jumps to page 0 without animation, matching the styling applied above.
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0,false)
    }
    

}
