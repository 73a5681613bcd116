package com.daltevo.android.superapp.ui.fragment.shopmall

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.daltevo.android.superapp.R
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.entity.AProductCategoryEntity
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapshop.KtTabClassGoodsFragment
import com.melleno.ai.wapshop.ShopMallHostFragment

/**
 * 商城: the first tab, 推荐, is the mall home (banner, tiles, recommended goods of every category);
 * then one tab per top category with that category's goods grid.
 */
class KtShoppingMallFragment : KtBaseFragment() {

    private lateinit var mainTabViewModel: KtMainTabViewModel
    private lateinit var mallTabAdapter: BaseViewPageAdapter
    private lateinit var titlesList: MutableList<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shopping_mall, container, false)
    }

    // bindViewModel observes mainTabViewModel, which is assigned in initViewModel.
    override fun onFirstResume() {
        initViewModel()
        bindViewModel()
    }

    override fun initViewModel() {
        mainTabViewModel = KtMainTabViewModel(context)
        mainTabViewModel.getTopCategoryList(false)
    }

    override fun bindViewModel() {
        mainTabViewModel.topCategorySuccess.observe(this, Observer {
            initShopMallTab(it)
        })
    }

    /**
     * 创建TAB
     */
    private fun initShopMallTab(productCategoryEntity: AProductCategoryEntity) {
        titlesList = mutableListOf("推荐")
        for (i in 0 until productCategoryEntity.list.size) {
            titlesList.add(productCategoryEntity.list[i].name)
        }
        mallTabAdapter = BaseViewPageAdapter(childFragmentManager, mutableListOf(), titlesList)
        // Page 0 is the home (category id 0: all goods); page i + 1 shows category i, titled by it.
        mallTabAdapter.fragmentsList.add(ShopMallHostFragment.getInstance(0))
        for (category in productCategoryEntity.list) {
            mallTabAdapter.fragmentsList.add(KtTabClassGoodsFragment.getInstance(category.id))
        }
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        val tabLayout = requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
        viewPager.adapter = mallTabAdapter
        viewPager.setCurrentItem(0, false)
        viewPager.offscreenPageLimit = mallTabAdapter.count
        tabLayout.setViewPager(viewPager, titlesList.toTypedArray())
        setTabTitleStyle(tabLayout, 0)
        // Tab taps and page swipes both restyle the titles, so the bold tab follows the selection.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                setTabTitleStyle(tabLayout, position)
            }

            override fun onTabReselect(position: Int) {}
        })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                setTabTitleStyle(tabLayout, position)
            }
        })
    }

    /** The selected tab is 17sp bold, the others 15sp normal. */
    private fun setTabTitleStyle(tabLayout: SlidingTabLayout, position: Int) {
        for (i in 0 until titlesList.size) {
            val mTv = tabLayout.getTitleView(i)
            mTv.textSize = if (i == position) 17f else 15f
            mTv.typeface = Typeface.defaultFromStyle(if (i == position) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
