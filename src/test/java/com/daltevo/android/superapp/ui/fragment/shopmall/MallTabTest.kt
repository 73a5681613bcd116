/*
 * Drives the main screen's mall tab and the category-tree screen under Robolectric, with
 * Backend.use run before each test and the shared Launched holder closed after it. showMall opens
 * the mall by clicking the bottom-bar button and idling the main looper, then returns the
 * KtShoppingMallFragment and its view. titles reads the tab strip's labels; the tests poll them
 * with waitUntil because the data arrives asynchronously. The checks compare the screen with the
 * server's product list, read under the server state's lock, and with the extras of the activity a
 * tap starts.
 */
package com.daltevo.android.superapp.ui.fragment.shopmall

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.KtMainActivity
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

/** The main screen's mall tab (KtShoppingMallFragment: its 推荐 home and one tab per category) and the category tree. */
@RunWith(RobolectricTestRunner::class)
class MallTabTest {
    /**
     * One holder per test instance; tearDown calls its close after every test.
     */
    private val launched = Launched()

    @Before
    fun setUp() {
        // Runs before each test so every case starts from the backend setup that Backend.use
        // provides.
        Backend.use()
    }

    @After
    fun tearDown() = launched.close()

    /** The main screen's tab 1, as the user opens it. */
    private fun showMall(): Pair<KtShoppingMallFragment, View> {
        val main = launched.start(KtMainActivity::class.java)
        // Reaches tab 1 the way a user does, through the bottom-bar button, rather than by setting
        // the pager directly.
        main.findViewById<View>(R.id.index_bottom_bar_dynamic_state).performClick()
        // Runs the queued main-looper work so the fragment transaction and view creation finish
        // before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle()
        // first() throws if no mall fragment is attached, so a missing tab fails the test at this
        // step.
        val mall = main.supportFragmentManager.fragments.filterIsInstance<KtShoppingMallFragment>().first()
        return mall to mall.requireView()
    }

    private fun titles(root: View): List<String> {
        val tabs = root.findViewById<SlidingTabLayout>(R.id.tabLayout)
        // Reads every tab's title in order; an empty strip gives an empty list, so the equality
        // checks simply keep polling until the tabs arrive.
        return (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() }
    }

    @Test
    fun mallShowsCategoryTabsHomeGoodsAndOpensATile() {
        val (_, root) = showMall()
        // Expects the home tab first, then the three category tabs in this order; waitUntil
        // repeats the check until it holds.
        waitUntil("home and category tabs") { titles(root) == listOf("推荐", "服装", "数码", "食品") }
        waitUntil("home goods") { Screens.find(root, "纯棉短袖T恤") != null }
        // Sleeps past the 500 ms per-view tap throttle described on ShopUi.tap, so the click on
        // the seckill entry is not dropped.
        Thread.sleep(550)
        root.findViewById<View>(R.id.mLinTimeSeckill).performClick()
        assertNotNull(started { it.component?.className == TimeLimitedActivity::class.java.name })
    }

    @Test
    fun firstCategoryTabShowsOnlyThatCategorysGoods() {
        val (mall, root) = showMall()
        waitUntil("category tabs") { titles(root).contains("服装") }
        val tabs = root.findViewById<SlidingTabLayout>(R.id.tabLayout)
        (tabs.getTitleView(titles(root).indexOf("服装")).parent as View).performClick()
        // Several KtTabClassGoodsFragment pages can exist at once, so the resumed one is taken as
        // the visible page.
        waitUntil("服装 page shown") { mall.childFragmentManager.fragments.any { it is KtTabClassGoodsFragment && it.isResumed } }
        val page = mall.childFragmentManager.fragments.filterIsInstance<KtTabClassGoodsFragment>().first { it.isResumed }
        val grid = page.requireView().findViewById<KtCustomRecyclerView>(R.id.shopHostRecycler)
        waitUntil("服装 goods") { Screens.find(page.requireView(), "纯棉短袖T恤") != null }
        // Reads the server state under its own lock so the count does not race the server thread.
        // Top category 1 is matched by integer division: a categoryId of 111 gives 1, while 211
        // gives 2 and is left out.
        val clothes = synchronized(Backend.server.state()) {
            Backend.server.state().products.count { it.onSale && it.categoryId / 100 == 1 }
        }
        // The adapter count must equal the number of on-sale products in that top category, so the
        // page holds no extra goods and lacks none.
        assertEquals(clothes, (grid.adapter as RecyclerArrayAdapter<*>).count)
        // A product from another top category must not appear on this page.
        assertNull(Screens.find(page.requireView(), "智能手机 X1"))
    }

    @Test
    fun categoryTreeShowsChildrenOfTheChosenTopCategoryAndSearchesALeaf() {
        // Opens the tree screen directly; the wait below expects the children of the first top
        // category to show without any tap.
        val a = launched.start(ShopMallClassActivity::class.java)
        val root = a.window.decorView
        waitUntil("服装 tree") { Screens.find(root, "男装") != null && Screens.find(root, "T恤") != null }
        var row: View = Screens.find(root, "数码")!!
        // Climbs from the text view to the direct child of the RecyclerView, which is the row that
        // receives the click.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        waitUntil("数码 tree") { Screens.find(root, "手机") != null && Screens.find(root, "智能手机") != null }
        // Once another top category is chosen, the children of the previous one must be gone.
        assertNull(Screens.find(root, "男装"))
        var leaf: View = Screens.find(root, "智能手机")!!
        while (leaf.parent !is RecyclerView) leaf = leaf.parent as View
        leaf.performClick()
        val search = started { it.component?.className == KtSearchResultActivity::class.java.name }
        // Tapping a leaf opens search with that leaf's id and name; 211 is the categoryId this
        // leaf carries.
        assertEquals(211, search.getIntExtra("categoryId", 0))
        assertEquals("智能手机", search.getStringExtra("searchName"))
    }
}
