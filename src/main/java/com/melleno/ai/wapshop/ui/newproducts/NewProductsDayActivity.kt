/*
 * Shows a tabbed screen of new products, with one tab and one NewProductsDayFragment page for each
 * top category. onCreate wires the click handlers, creates the view model, which requests the top
 * categories, and then observes its result. Each category result rebuilds the tab titles, the
 * adapter and the fragments, and attaches them to viewPager and tabLayout. initViewModel must run
 * before bindViewModel, because bindViewModel reads the lateinit view model. The selected title is
 * drawn at 17 bold and the others at 15 normal; a tab tap and a page swipe each reapply this
 * style.
 */
package com.melleno.ai.wapshop.ui.newproducts

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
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
import kotlinx.android.synthetic.main.activity_new_products_day.*

class NewProductsDayActivity : KtBaseActivity() {

    // Assigned in initViewModel; any read before that throws UninitializedPropertyAccessException.
    private lateinit var mainTabViewModel: KtMainTabViewModel

    // Holds the titles in category order, so title i lines up with fragment i and tab i.
    private lateinit var titlesList: MutableList<String>

    // Replaced with a new adapter each time the category result is delivered.
    private lateinit var mallTabAdapter: BaseViewPageAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_products_day)

        //事件监听
        setListener()
        //初始化ViewModel
        initViewModel()
        //绑定ViewModel
        bindViewModel()
    }

    /**
     * 事件监听
     */
    override fun setListener() {
        // The toolbar's navigation icon acts as the back key.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        //适配底部导航栏系统操作按钮
        ImmersionBar.with(this)
            .navigationBarColor(R.color.colorWhite)
            .init()

        // One handler serves both clickable views and chooses the action by view id.
        val mOnRxClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {

                    R.id.tvClassify -> {
                        //分类
                        startActivity(
                            Intent(
                                this@NewProductsDayActivity,
                                ShopMallClassActivity::class.java
                            )
                        )
                    }
                    //右侧操作
                    R.id.mImgRightMoreOperations -> {
                        // Opens the right-hand popup anchored to the more-operations image.
                        KtPopupWindowRight.showAsActivity(
                            this@NewProductsDayActivity,
                            mImgRightMoreOperations
                        )
                    }
                }
            }
        }

        //多个View设置点击监听
        RxOnClickUtils.setOnClickListener(
            mOnRxClickListener,
            mImgRightMoreOperations, tvClassify
        )
    }

    /**
     * 初始化ViewModel
     */
    override fun initViewModel() {
        mainTabViewModel = KtMainTabViewModel(this)
        // Runs before the observer is added in bindViewModel, so the result is read through
        // topCategorySuccess rather than a return value.
        mainTabViewModel.getTopCategoryList(true)
    }

    /**
     * 绑定ViewModel
     */
    override fun bindViewModel() {
        //topCategorys
        mainTabViewModel.topCategorySuccess.observe(this, Observer<AProductCategoryEntity> { topCategorys ->
            //mallTab
            initShopMallTab(topCategorys)
        })
    }

    /**
     * 初始化分类TabLayout
     */
    private fun initShopMallTab(topCategorys: AProductCategoryEntity) {

        titlesList = ArrayList()
        titlesList.clear()
        // Copies the names in list order; for an empty list the range 0..-1 is empty and no titles
        // are added.
        for (i in 0..topCategorys.list.size - 1) {
            titlesList.add(topCategorys.list[i].name)
        }

        //adapter
        mallTabAdapter = BaseViewPageAdapter(supportFragmentManager, ArrayList(), titlesList)
        mallTabAdapter.fragmentsList.clear()
        for (i in 0..titlesList.size - 1) {
            // Index i matches titlesList[i] because both loops read the same list, e.g. three
            // categories give fragments for ids at indices 0, 1 and 2.
            mallTabAdapter.fragmentsList.add(NewProductsDayFragment.getInstance(topCategorys.list[i].id))
        }

        viewPager.adapter = mallTabAdapter
        //setCurrentItem
        viewPager.setCurrentItem(0, false)
        /**
         * 设置预加载数量
         */
        viewPager.offscreenPageLimit = mallTabAdapter.count
        tabLayout.setViewPager(viewPager, titlesList.toTypedArray())

        //初始化选中按钮
        for (i in 0 until titlesList.size) {
            // Tab 0 gets the selected style because setCurrentItem(0) has just selected it.
            if (i == 0) {
                tabLayout.getTitleView(i).textSize = 17f
                tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tabLayout.getTitleView(i).textSize = 15f
                tabLayout.getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }

        // Restyles the titles when a tab is tapped; the page change listener below does the same
        // for swipes.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                for (i in 0 until titlesList.size) {
                    if (position == i) {
                        tabLayout.getTitleView(i).textSize = 17f
                        tabLayout.getTitleView(i).typeface =
                            Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        tabLayout.getTitleView(i).textSize = 15f
                        tabLayout.getTitleView(i).typeface =
                            Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            // Tapping the tab that is already selected changes nothing.
            override fun onTabReselect(position: Int) {
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Repeats the tab styling loop so that the titles follow the page when the user
            // swipes.
            override fun onPageSelected(position: Int) {
                for (i in 0 until titlesList.size) {
                    if (position == i) {
                        tabLayout.getTitleView(i).textSize = 17f
                        tabLayout.getTitleView(i).typeface =
                            Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        tabLayout.getTitleView(i).textSize = 15f
                        tabLayout.getTitleView(i).typeface =
                            Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

}
