/*
 * Builds a special-purchase screen whose tabs come from the top category list. onCreate sets the
 * shared layout, wires clicks, creates KtMainTabViewModel (which starts the category request),
 * then observes topCategorySuccess. Each emitted category list rebuilds the tab titles and makes
 * one SpecialPurchaseFragment per category id. It then attaches both to the ViewPager and the
 * SlidingTabLayout. Two listeners keep the selected tab title bold at 17 and every other title
 * normal at 15.
 */
package com.melleno.ai.wapshop.ui.preferential

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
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

//--------------------------------------------------
// 特惠抢购列表
//--------------------------------------------------
class SpecialPurchaseActivity : KtBaseActivity() {

    /**
     * Created in initViewModel; being lateinit, any read before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainTabViewModel: KtMainTabViewModel

    /**
     * Holds the names of the most recently delivered categories; the tab and page listeners read
     * it to know how many titles to restyle.
     */
    private lateinit var titlesList: MutableList<String>
    /**
     * Replaced with a new adapter each time a category list arrives.
     */
    private lateinit var mallTabAdapter: BaseViewPageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_good_recommend)
        setListener()
        // initViewModel must run before bindViewModel, because the observer is attached to the
        // model instance that initViewModel creates.
        initViewModel()
        bindViewModel()
    }

    //--------------------------------------------------
    // 设置监听器
    //--------------------------------------------------
    override fun setListener() {
        // The layout is shared with another screen, so the title image and background are swapped
        // here. The ViewPager is made transparent so that background shows through.
        findViewById<ImageView>(R.id.mImgTitle).setImageResource(R.mipmap.thqg_img_thqg)
        findViewById<RelativeLayout>(R.id.mGoodBg).setBackgroundResource(R.mipmap.thqg_img_background)
        findViewById<ViewPager>(R.id.viewPager).setBackgroundColor(ContextCompat.getColor(this@SpecialPurchaseActivity, R.color.colorTransparent))

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        ImmersionBar.with(this).navigationBarColor(R.color.colorWhite).init()
        //-------------------------------------------------- 添加多个控件监听事件
        RxOnClickUtils.setOnClickListener(View.OnClickListener { v: View ->
            when (v.id) {
                R.id.tvClassify -> {
                    startActivity(Intent(this, ShopMallClassActivity::class.java))
                }
                R.id.mImgRightMoreOperations -> {
                    // The popup is anchored at the same icon that was tapped.
                    KtPopupWindowRight.showAsActivity(this, findViewById<ImageView>(R.id.mImgRightMoreOperations))
                }
                else -> {
                }
            }
        }, findViewById<ImageView>(R.id.mImgRightMoreOperations), findViewById<SuperTextView>(R.id.tvClassify))
    }

    //--------------------------------------------------
    // 实例化ViewModel
    //--------------------------------------------------
    override fun initViewModel() {
        mainTabViewModel = KtMainTabViewModel(this)
        mainTabViewModel.getTopCategoryList(true)
    }

    //--------------------------------------------------
    // 绑定观察的对象
    //--------------------------------------------------
    override fun bindViewModel() {
        // The activity is the lifecycle owner, and every success emission rebuilds the whole tab
        // set through initShopMallTab.
        mainTabViewModel.topCategorySuccess.observe(this, Observer { initShopMallTab(it) })
    }

    //-------------------------------------------------- 初始化Tab
    private fun initShopMallTab(it: AProductCategoryEntity) {
        it.run {
            titlesList = ArrayList()
            titlesList.clear()
            // Names are added in category order, so title i and list[i] always describe the same
            // category.
            for (index in list.indices) {
                titlesList.add(list[index].name)
            }
            mallTabAdapter = BaseViewPageAdapter(supportFragmentManager, ArrayList(), titlesList)
            mallTabAdapter.fragmentsList.clear()
            for (index in titlesList.indices) {
                // Each page gets the id at the same index as its title; for example, three
                // categories give three titles and three fragments in matching order.
                mallTabAdapter.fragmentsList.add(SpecialPurchaseFragment.getInstance(list[index].id))
            }
            findViewById<ViewPager>(R.id.viewPager).adapter = mallTabAdapter
            //-------------------------------------------------- 设置当前显示
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, false)
            // Setting the limit to the page count keeps every category page alive instead of
            // recreating it. With four categories, all four fragments stay attached.
            findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mallTabAdapter.count
            //-------------------------------------------------- 关联ViewPager
            findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager), titlesList.toTypedArray())
            //-------------------------------------------------- Tab点击、滑动时切换字体大小、样式
            for (index in titlesList.indices) {
                // This sets the initial styling to match page 0, which was made current without
                // animation above.
                if (index == 0) {
                    findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).textSize = 17f
                    findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                } else {
                    findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).textSize = 15f
                    findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
            }

            // Tapping a tab restyles all titles so that only the tapped one is bold and larger.
            // Reselecting a tab does nothing.
            findViewById<SlidingTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    for (index in titlesList.indices) {
                        if (position == index) {
                            findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).textSize = 17f
                            findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        } else {
                            findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).textSize = 15f
                            findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        }
                    }
                }

                override fun onTabReselect(position: Int) {

                }
            })
            // Swiping changes the page without a tab tap, so this listener repeats the same
            // restyling to keep the titles in step with the visible page.
            findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    // For example, with four titles and position 2, index 2 becomes bold at 17
                    // while indices 0, 1 and 3 revert to normal at 15.
                    for (index in titlesList.indices) {
                        if (position == index) {
                            findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).textSize = 17f
                            findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        } else {
                            findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).textSize = 15f
                            findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(index).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }

}
