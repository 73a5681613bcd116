/*
 * Shows recommended goods as a tab strip of top-level product categories, with one page per
 * category. onCreate wires the toolbar and click handlers, asks KtMainTabViewModel for the top
 * category list, then observes its success result and passes each one to initShopMallTab. That
 * method builds the tab titles and one GoodRecommendFragment per category in the same order, so
 * tab i, page i and category list[i] stay aligned. The selected tab is drawn at 17 bold and the
 * others at 15 normal, and both tab clicks and page swipes reapply this styling.
 */
package com.melleno.ai.wapshop.ui.goodrecom

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.coorchice.library.SuperTextView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.AProductCategoryEntity
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.KtPopupWindowRight
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.ShopMallClassActivity

class GoodRecommendActivity : KtBaseActivity() {
    /**
     * Filled in initShopMallTab and read by the tab and page listeners to know how many title
     * views to restyle; it is lateinit, so it must not be read before the first category result
     * arrives.
     */
    private lateinit var titlesList: MutableList<String>
    private lateinit var mallTabAdapter: BaseViewPageAdapter
    private lateinit var mainTabViewModel: KtMainTabViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_good_recommend)
        // The order matters: initViewModel must assign mainTabViewModel before bindViewModel reads
        // it, or the lateinit access throws.
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener { onBackPressed() })
        ImmersionBar.with(this)
            .navigationBarColor(R.color.colorWhite)//底部导航栏颜色
            .init()
        // One listener serves both the classify label and the more-operations icon, branching on
        // the clicked view's id; the label opens the category screen and the icon shows the
        // right-hand popup anchored to itself.
        RxOnClickUtils.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.tvClassify-> startActivity(Intent(this@GoodRecommendActivity,
                        ShopMallClassActivity::class.java))

                    R.id.mImgRightMoreOperations-> KtPopupWindowRight.showAsActivity(this@GoodRecommendActivity,
                        findViewById<ImageView>(R.id.mImgRightMoreOperations))
                }
            }
        }, findViewById<ImageView>(R.id.mImgRightMoreOperations), findViewById<SuperTextView>(R.id.tvClassify))

    }

    override fun initViewModel() {
        mainTabViewModel = KtMainTabViewModel(this)
        mainTabViewModel.getTopCategoryList(true)
    }

    override fun bindViewModel() {
        // Each success value rebuilds the titles, fragments and adapter from scratch through
        // initShopMallTab.
        mainTabViewModel.getTopCategorySuccess().observe(this, Observer{
            initShopMallTab(it)
        })
    }

    /**
     * 创建TAB
     */
    private fun initShopMallTab(productCategoryEntity: AProductCategoryEntity) {
        titlesList = ArrayList()
        titlesList.clear()
        // For example, a list of three categories gives three titles, and the fragment loop below
        // then adds three fragments built from the matching category ids.
        for (i in 0 until productCategoryEntity.list.size) {
            titlesList.add(productCategoryEntity.list[i].name)
        }
        mallTabAdapter = BaseViewPageAdapter(
                supportFragmentManager,
                mutableListOf(),
                titlesList
        )
        // The fragments are added before the adapter is set on the ViewPager, so the pager sees
        // the full page count when it is first attached.
        mallTabAdapter.fragmentsList.clear()
        for (i in 0 until titlesList.size) {
            mallTabAdapter.fragmentsList.add(
                GoodRecommendFragment.getInstance(productCategoryEntity.list[i].id)
            )
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = mallTabAdapter
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, false)
        // Setting the limit to the page count keeps every category page alive off screen; with
        // three categories the limit is 3.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mallTabAdapter.count
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager), titlesList.toTypedArray())
        // The tab and page listeners are only registered further down, so the styling for the
        // initial page 0 chosen above is applied here by hand.
        for (i in 0 until titlesList.size) {
            if (i == 0) {
                val mTv = findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i)
                mTv.textSize = 17f
                mTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                val mTv = findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i)
                mTv.textSize = 15f
                mTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        // Tab clicks and page swipes run the same restyling loop, so the bold 17 title follows the
        // current page whichever way it changes.
        findViewById<SlidingTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                for (i in 0 until titlesList.size) {
                    if (position == i) {
                        val mTv = findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i)
                        mTv.textSize = 17f
                        mTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD) // 字体加粗
                    } else {
                        val mTv = findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i)
                        mTv.textSize = 15f
                        mTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                for (i in 0 until titlesList.size) {
                    if (position == i) {
                        val mTv = findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i)
                        mTv.textSize = 17f
                        mTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD) // 字体加粗
                    } else {
                        val mTv = findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i)
                        mTv.textSize = 15f
                        mTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

}
