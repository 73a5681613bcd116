/*
 * Shows a tabbed screen whose tabs are the shop's top-level categories, each page being a
 * TimeLimitedFragment for that category's id. onCreate sets the layout and wires the clicks. It
 * then creates KtMainTabViewModel and fires the category request, and only afterwards observes
 * topCategorySuccess. When a list arrives, initShopMallTab builds titles and fragments in matching
 * order and attaches them to viewPager and tabLayout. Tab-select and page-change listeners keep
 * the current title at 17sp bold and every other title at 15sp normal.
 */
package com.melleno.ai.wapshop.ui.seckill

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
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

import kotlinx.android.synthetic.main.activity_good_recommend.*

class TimeLimitedActivity : KtBaseActivity() {
    // lateinit: it is read in bindViewModel, so it must be assigned in initViewModel first.
    private lateinit var mainTabViewModel: KtMainTabViewModel

    // This field is reassigned on every delivery; the listeners read the field rather than a
    // captured copy, so they always loop over the latest titles.
    private lateinit var titlesList: MutableList<String>
    private lateinit var mallTabAdapter: BaseViewPageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_good_recommend)
        setListener()
        // The view model must exist before bindViewModel observes it; swapping these two calls
        // would touch an uninitialized lateinit property and throw.
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.mImgTitle).setImageResource(R.mipmap.pzjx_img_pzjx)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<RelativeLayout>(R.id.mGoodBg).setBackgroundResource(R.mipmap.xsms_img_background)

        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorWhite)
                .init()
        viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTransparent))

        // A single listener is attached to both mImgRightMoreOperations and tvClassify and
        // dispatches on view id; the else branch covers any other id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener { view: View ->
            when (view.id) {
                R.id.tvClassify -> {
                    //去向分类库
                    startActivity(Intent(this, ShopMallClassActivity::class.java))
                }
                R.id.mImgRightMoreOperations -> {
                    //更多操作
                    KtPopupWindowRight.showAsActivity(this, mImgRightMoreOperations)
                }
                else -> {
                }
            }
        }, mImgRightMoreOperations, tvClassify)
    }

    override fun initViewModel() {
        mainTabViewModel = KtMainTabViewModel(this)
        // The request is fired here, but its result only reaches the screen through the observer
        // that bindViewModel registers.
        mainTabViewModel.getTopCategoryList(true)
    }

    override fun bindViewModel() {
        //商城顶级分类结果
        mainTabViewModel.topCategorySuccess.observe(this, Observer { initShopMallTab(it) })
    }

    /**
     * 商城顶级分类标题结果
     * @param categoryEntity AProductCategoryEntity
     */
    private fun initShopMallTab(categoryEntity: AProductCategoryEntity) {
        titlesList = ArrayList()
        titlesList.clear()
        // Titles keep the order of categoryEntity.list, so index i here matches fragment i and
        // page i below; an empty list yields no tabs.
        for (i in categoryEntity.list.indices) {
            titlesList.add(categoryEntity.list[i].name)
        }
        val fragmentsList: MutableList<Fragment> = ArrayList()
        // The adapter shares this titlesList instance and starts with an empty fragment list. The
        // loop fills one fragment per title from the category id at the same index; for example,
        // categories A, B and C give three pages built from list[0].id, list[1].id and list[2].id.
        mallTabAdapter = BaseViewPageAdapter(supportFragmentManager, fragmentsList, titlesList)
        mallTabAdapter.fragmentsList.clear()
        for (i in titlesList.indices) {
            mallTabAdapter.fragmentsList.add(TimeLimitedFragment.getInstance(categoryEntity.list[i].id))
        }

        viewPager.adapter = mallTabAdapter
        viewPager.setCurrentItem(0, false)
        // A limit equal to the page count keeps every page alive once created, so switching tabs
        // does not recreate fragments; with three pages the limit is 3.
        viewPager.offscreenPageLimit = mallTabAdapter.count
        // The same titles become the tab labels, in the same order as the adapter pages.
        tabLayout.setViewPager(viewPager, titlesList.toTypedArray())

        //第一次设置第一个标题加粗显示
        for (i in titlesList.indices) {
            // Index 0 is styled as selected to match setCurrentItem(0) above; every other tab is
            // reset, so no title is left with a stale style.
            if (i == 0) {
                val titleView = tabLayout.getTitleView(i) as TextView
                titleView.textSize = 17f
                titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                val titleView = tabLayout.getTitleView(i) as TextView
                titleView.textSize = 15f
                titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }

        //tab标题的滑动监听
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            // Restyles all titles so that only the reported position is 17sp bold; with three tabs
            // and position 1, tabs 0 and 2 become 15sp normal.
            override fun onTabSelect(position: Int) {
                for (i in titlesList.indices) {
                    if (position == i) {
                        val titleView = tabLayout.getTitleView(i) as TextView
                        titleView.textSize = 17f
                        titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        val titleView = tabLayout.getTitleView(i) as TextView
                        titleView.textSize = 15f
                        titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            // Reselecting the current tab changes nothing, because its title is already styled as
            // selected.
            override fun onTabReselect(position: Int) {}
        })
        //ViewPager的滑动监听
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Swiping between pages arrives here, so the styling also follows swipes. When a tap
            // fires both this callback and onTabSelect, the two apply identical styling, so the
            // result is the same.
            override fun onPageSelected(position: Int) {
                //点击tab标题也要设置加粗显示
                for (i in titlesList.indices) {
                    if (position == i) {
                        val titleView = tabLayout.getTitleView(i) as TextView
                        titleView.textSize = 17f
                        titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        val titleView = tabLayout.getTitleView(i) as TextView
                        titleView.textSize = 15f
                        titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
