/*
 * Shows the results for a search term passed in the launching intent, in a pager with two tabs:
 * goods and shops. onCreate fills the search box from the intent before building the pager,
 * because each tab's fragment is created with that trimmed text. Later searches from the button or
 * the keyboard do not rebuild the fragments; they save the term through SearchGoodDao and post it
 * as a KtSearchContentEvent on the default EventBus. Tab-strip taps and pager swipes both restyle
 * the titles so that the selected tab is bold and the others are normal, all at 16f.
 */
package com.melleno.ai.wapshop.ui.search

import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.helper.SearchGoodDao
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.event.KtSearchContentEvent
import com.melleno.ai.wapshop.ui.search.fragment.KtSearchGoodsFragment
import com.melleno.ai.wapshop.ui.search.fragment.KtSearchShopFragment
import kotlinx.android.synthetic.main.activity_search_result.*
import org.greenrobot.eventbus.EventBus

/**
 * 搜索结果操作界面
 * */
class KtSearchResultActivity : KtBaseActivity() {

    private lateinit var mallTabAdapter: BaseViewPageAdapter
    private lateinit var titlesList: MutableList<String>
    /**
     * Created in setListener, before either search handler can run.
     */
    private lateinit var mSearchGoodDao: SearchGoodDao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        initImmersionBar()
        // Must run before initView, since initTabView reads the search box text to create both
        // fragments.
        getIntentValue()
        setListener()
        initView()
    }

    override fun getIntentValue() {
        mEdtSearchData.setText(intent.getStringExtra("searchName"));
        // The cursor index is the trimmed length, so it sits at the end only when the extra has no
        // surrounding spaces; a missing extra leaves an empty box and index 0.
        mEdtSearchData.setSelection(mEdtSearchData.text.toString().trim().length)
    }

    override fun setListener() {
        mSearchGoodDao = SearchGoodDao(this);
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        };
        RxOnClickUtils.setOnClickListener(View.OnClickListener { v ->
            if (v!!.id == R.id.tvSearch) {
                // The tvSearch click saves the term through addRecords, with type "1". The
                // keyboard action below does the same.
                mSearchGoodDao.addRecords(mEdtSearchData.text.toString().trim(), "1");
                EventBus.getDefault().post(KtSearchContentEvent(mEdtSearchData.text.toString().trim()))
            }
        }, tvSearch);

        // Accepts the search action or an unspecified action. A null event is a soft-keyboard
        // action; for a hardware Enter only ACTION_DOWN counts, so one press does not save and
        // post twice.
        mEdtSearchData.setOnEditorActionListener { p0, p1, p2 ->
            if ((p1 == EditorInfo.IME_ACTION_SEARCH ||
                p1 == EditorInfo.IME_ACTION_UNSPECIFIED)
                && (p2 == null || p2.action == KeyEvent.ACTION_DOWN)
            ) {
                mSearchGoodDao.addRecords(mEdtSearchData.text.toString().trim(), "1");
                EventBus.getDefault().post(KtSearchContentEvent(mEdtSearchData.text.toString().trim()))
                // Returning true consumes the action.
                return@setOnEditorActionListener true
            }
            // Any other action is not handled here and falls through to default handling.
            false
        }
    }

    override fun initView() {
        initTabView()
    }

    private fun initTabView() {
        // Title positions match fragment positions: 0 is goods and 1 is shops.
        titlesList = ArrayList()
        titlesList.clear();
        titlesList.add("商品");
        titlesList.add("店铺");

        val fragmentManager = supportFragmentManager
        val fragmentsList = ArrayList<Fragment>()
        //ViewPager的适配器
        mallTabAdapter = BaseViewPageAdapter(fragmentManager, fragmentsList, titlesList);
        mallTabAdapter.getFragmentsList().clear()

        for (i in 0..titlesList.size - 1) {
            // Index 0 gets the goods fragment with the categoryId and searchType extras, each
            // defaulting to 0. Every other index gets the shop fragment. Both receive the text set
            // in getIntentValue.
            mallTabAdapter.getFragmentsList()
                .add(if (i == 0) KtSearchGoodsFragment.getInstance(intent.getIntExtra("categoryId", 0), intent.getIntExtra("searchType", 0), mEdtSearchData.text.toString().trim()) else KtSearchShopFragment.getInstance(mEdtSearchData.text.toString().trim()));
        }
        //ViewPager加载适配器
        viewPager.setAdapter(mallTabAdapter);
        viewPager.setCurrentItem(0, false);
        // Setting the limit to the page count (2) keeps both pages attached instead of letting the
        // pager drop the one off screen.
        viewPager.offscreenPageLimit = mallTabAdapter.count
        //tab 加载viewpager
        tabLayout.setViewPager(viewPager, titlesList.toTypedArray());

        // Sets the initial styling to match current item 0.
        for (i in 0..titlesList.size - 1) {
            if (i == 0) {
                //加粗
                tabLayout.getTitleView(i).textSize = 16f
                tabLayout.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                //不加粗
                tabLayout.getTitleView(i).textSize = 16f
                tabLayout.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }

        //监听给tabLayout
        tabLayout.setOnTabSelectListener(object :
            com.flyco.tablayout.listener.OnTabSelectListener {
            // Repeats the styling from onPageSelected, so tapping a tab and swiping the pager keep
            // the titles in step.
            override fun onTabSelect(position: Int) {
                for (i in 0..titlesList.size - 1) {
                    if (position == i) {
                        //加粗
                        tabLayout.getTitleView(i).textSize = 16f
                        tabLayout.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    } else {
                        //不加粗
                        tabLayout.getTitleView(i).textSize = 16f
                        tabLayout.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    }
                }
            }

            // Tapping the current tab again changes nothing.
            override fun onTabReselect(position: Int) {
            }
        })

        //监听给viewPage
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // For example, swiping to position 1 makes the shop title bold and sets the goods
            // title back to normal.
            override fun onPageSelected(position: Int) {
                for (i in 0..titlesList.size - 1) {
                    if (position == i) {
                        //加粗
                        tabLayout.getTitleView(i).textSize = 16f
                        tabLayout.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    } else {
                        //不加粗
                        tabLayout.getTitleView(i).textSize = 16f
                        tabLayout.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
