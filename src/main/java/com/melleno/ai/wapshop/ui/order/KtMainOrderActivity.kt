/*
 * Shows the user's orders in four tabs (all, awaiting payment, awaiting shipment, awaiting
 * receipt), each tab a KtOrderListFragment hosted in a ViewPager that is linked to a
 * SlidingTabLayout. onCreate sets the layout and then wires the toolbar and header buttons before
 * initView builds the pages and tabs. The intent extra "position" chooses the starting tab. Tab
 * taps and page swipes both restyle the titles so that the selected title is 14sp and the others
 * are 12sp, all in bold.
 */
package com.melleno.ai.wapshop.ui.order

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.coorchice.library.SuperTextView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtPopupWindowRight
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapshop.R

class KtMainOrderActivity : KtBaseActivity() {

    /** 标题栏 **/
    private lateinit var titlesList: MutableList<String>

    /** tab 适配器 **/
    private lateinit var mallTabAdapter: BaseViewPageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_order)
        initImmersionBar()
        setListener()
        initView()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.allOrderToolbar).setNavigationOnClickListener { onBackPressed() }
        // One shared listener serves both header views and tells them apart by view id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener { view ->
            when (view.id) {
                R.id.tvSearchOrderNumber -> startActivity(Intent(this, KtSearchOrderActivity::class.java))//搜索订单号
                // The popup is anchored to the more-operations icon itself.
                R.id.mImgRightMoreOperations -> KtPopupWindowRight.showAsActivity(this, findViewById(R.id.mImgRightMoreOperations))//右上角更多操作
            }
        }, findViewById<SuperTextView>(R.id.tvSearchOrderNumber), findViewById<ImageView>(R.id.mImgRightMoreOperations))
    }

    override fun initView() {
        titlesList = ArrayList()
        titlesList.clear()
        titlesList.add("全部")
        titlesList.add("待付款")
        titlesList.add("待发货")
        titlesList.add("待收货")
        val fragmentList: MutableList<Fragment> = ArrayList()
        // The fragment list starts empty and is filled through getFragmentsList() below, before
        // the adapter is attached to the ViewPager.
        mallTabAdapter = BaseViewPageAdapter(supportFragmentManager, fragmentList, titlesList)
        mallTabAdapter.getFragmentsList().clear()
        var i = 0
        val size = titlesList.size
        while (i < size) {
            // Tab 0 gets an empty argument and tab i gets i-1 as text, so tab 1 gets "0" and tab 3
            // gets "2".
            val ktAllGoodsFragment = KtOrderListFragment.getInstance(if (i == 0) "" else (i - 1).toString())
            mallTabAdapter.getFragmentsList().add(ktAllGoodsFragment)
            i++
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = mallTabAdapter
        // The limit equals the page count of 4, so once each page is created, every page stays
        // within the retained range of the current one.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mallTabAdapter.count

        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById(R.id.viewPager), titlesList.toTypedArray()) //滚动栏
        var j = 0
        val size1 = titlesList.size
        while (j < size1) {
            // The "position" extra defaults to 0. A value outside 0–3 leaves every title at 12sp
            // here.
            if (j == intent.getIntExtra("position", 0)) { //如果是选中的 则高亮
                findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(j).textSize = 14f
                findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(j).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(j).textSize = 12f
                findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(j).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            j++
        }
        // Tapping a tab and swiping a page run the same restyling loop, so the titles follow the
        // current page whichever way it changes.
        findViewById<SlidingTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) { //滑动栏
                for (i in titlesList.indices) {
                    if (position == i) { //如果是选中的 则高亮
                        findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).textSize = 14f
                        findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).textSize = 12f
                        findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }
            }
            override fun onTabReselect(position: Int) {}
        })
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) { //viewpager
                for (i in titlesList.indices) {
                    if (position == i) { //如果是选中的 则高亮
                        findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).textSize = 14f
                        findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).textSize = 12f
                        findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The loop above styles the titles in advance, so they are already correct if this call
        // does not change the page, for example when the position is 0.
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(intent.getIntExtra("position", 0), false) //默认初始
    }
}
