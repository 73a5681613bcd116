package com.daltevo.android.superapp.ui.fragment.shopmall

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.daltevo.android.superapp.R
import com.flyco.tablayout.SlidingTabLayout
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.KtTabClassGoodsFragment
import com.melleno.ai.wapshop.ui.ShopMallClassActivity
import com.melleno.ai.wapshop.ui.search.KtSearchResultActivity
import com.melleno.ai.wapshop.ui.seckill.TimeLimitedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.started
import testsupport.waitUntil

/** D1-D3: the mall tab (KtShoppingMallFragment with its home and category tabs) and the category tree. */
@RunWith(RobolectricTestRunner::class)
class MallTabTest {
    private val launched = Launched()

    @Before
    fun setUp() {
        Backend.use()
    }

    @After
    fun tearDown() = launched.close()

    private fun showMall(): Pair<KtShoppingMallFragment, View> {
        val host = launched.start(AppCompatActivity::class.java, theme = R.style.AppTheme)
        val mall = KtShoppingMallFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mall).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return mall to host.window.decorView
    }

    private fun titles(root: View): List<String> {
        val tabs = root.findViewById<SlidingTabLayout>(R.id.tabLayout)
        return (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() }
    }

    @Test
    fun d1_mallShowsCategoryTabsHomeGoodsAndOpensATile() {
        val (_, root) = showMall()
        waitUntil("category tabs") { titles(root) == listOf("服装", "数码", "食品") }
        waitUntil("home goods") { Screens.find(root, "纯棉短袖T恤") != null }
        Thread.sleep(550)
        root.findViewById<View>(R.id.mLinTimeSeckill).performClick()
        assertNotNull(started { it.component?.className == TimeLimitedActivity::class.java.name })
    }

    @Test
    fun d2_categoryTabShowsOnlyThatCategorysGoods() {
        val (mall, root) = showMall()
        waitUntil("category tabs") { titles(root).size == 3 }
        val tabs = root.findViewById<SlidingTabLayout>(R.id.tabLayout)
        (tabs.getTitleView(1).parent as View).performClick()
        waitUntil("数码 page shown") { mall.childFragmentManager.fragments.any { it is KtTabClassGoodsFragment && it.isResumed } }
        val page = mall.childFragmentManager.fragments.filterIsInstance<KtTabClassGoodsFragment>().first { it.isResumed }
        val grid = page.requireView().findViewById<KtCustomRecyclerView>(R.id.shopHostRecycler)
        waitUntil("数码 goods") { Screens.find(page.requireView(), "智能手机 X1") != null }
        val digital = synchronized(Backend.server.state()) {
            Backend.server.state().products.count { it.onSale && it.categoryId / 100 == 2 }
        }
        assertEquals(digital, (grid.adapter as RecyclerArrayAdapter<*>).count)
        assertNull(Screens.find(page.requireView(), "纯棉短袖T恤"))
    }

    @Test
    fun d3_categoryTreeShowsChildrenOfTheChosenTopCategoryAndSearchesALeaf() {
        val a = launched.start(ShopMallClassActivity::class.java)
        val root = a.window.decorView
        waitUntil("服装 tree") { Screens.find(root, "男装") != null && Screens.find(root, "T恤") != null }
        var row: View = Screens.find(root, "数码")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        waitUntil("数码 tree") { Screens.find(root, "手机") != null && Screens.find(root, "智能手机") != null }
        assertNull(Screens.find(root, "男装"))
        var leaf: View = Screens.find(root, "智能手机")!!
        while (leaf.parent !is RecyclerView) leaf = leaf.parent as View
        leaf.performClick()
        val search = started { it.component?.className == KtSearchResultActivity::class.java.name }
        assertEquals(211, search.getIntExtra("categoryId", 0))
        assertEquals("智能手机", search.getStringExtra("searchName"))
    }
}
