/*
 * Robolectric tests for the page of shop 1 as member 1: tab titles and goods, pull to refresh
 * followed by leaving, follow and unfollow, shop info, and in-shop search with a spec filter.
 * shopPage() opens the page and returns once the header shows the shop name. Expected counts and
 * the follow state are read from the server state, so they match whatever other tests have added
 * there.
 */
package com.melleno.ai.wapshop

import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.ui.shop.details.KtShopDetailsActivity
import com.melleno.ai.wapshop.ui.shop.details.fragment.KtShopProductFragment
import com.melleno.ai.wapshop.ui.shop.message.KtShopMessageActivity
import com.melleno.ai.wapshop.ui.shop.search.KtShopScreenActivity
import com.melleno.ai.wapshop.ui.shop.search.KtShopSearchActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.waitUntil

/** The shop page of 悦享生活旗舰店 (shop 1), its follow button, shop info, in-shop search and filter. */
@RunWith(RobolectricTestRunner::class)
class ShopPageTest {
    private val launched = Launched()

    @Before
    fun setUp() {
        Backend.login()
    }

    @After
    fun tearDown() = launched.close()

    /**
     * Opens shop 1 and returns once the header shows its name.
     */
    private fun shopPage(): KtShopDetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), KtShopDetailsActivity::class.java).putExtra("shopId", 1)
        val a = launched.start(KtShopDetailsActivity::class.java, intent)
        waitUntil("shop header") { ShopUi.text(a, R.id.mStvSHopName) == "悦享生活旗舰店" }
        return a
    }

    /**
     * True when member 1 has a follow record for shop 1 on the server.
     */
    private fun follows(): Boolean = ShopUi.state { s -> s.follows.any { it.memberId == 1 && it.shopId == 1 } }

    /**
     * Names in adapter order; null names become empty strings.
     */
    private fun goods(list: KtCustomRecyclerView): List<String> {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerArrayAdapter<com.melleno.ai.wapshop.entity.KtADProductEntity>
        return (0 until adapter.count).map { adapter.getItem(it).name ?: "" }
    }

    @Test
    fun shopPageShowsItsTabsCountsAndGoods() {
        val a = shopPage()
        val root = a.window.decorView
        // Expected counts come from shop 1's on-sale products; states values 1, 4 and 2 feed the
        // 上新, 热销 and 推荐 titles, e.g. 3 products whose states contain 4 give 热销(3).
        val onSale = ShopUi.state { s -> s.products.filter { it.shopId == 1 && it.onSale } }
        fun count(state: Int) = onSale.count { it.states.contains(state) }
        // Waits for four tabs before comparing the titles.
        waitUntil("tabs") { ShopUi.tabTitles(root).size == 4 }
        assertEquals(listOf("商品(${onSale.size})", "上新(${count(1)})", "热销(${count(4)})", "推荐(${count(2)})"), ShopUi.tabTitles(root))
        waitUntil("shop goods") { Screens.find(root, "纯棉短袖T恤") != null }
        assertEquals("98.5", ShopUi.text(a, R.id.applauseRate))
    }

    @Test
    fun leavingRightAfterPullingTheGoodsToRefreshIsSafe() {
        val a = shopPage()
        waitUntil("shop goods") { Screens.find(a.window.decorView, "纯棉短袖T恤") != null }
        // Each tab holds its own goods fragment; the resumed one is picked.
        val goods = a.supportFragmentManager.fragments.filterIsInstance<KtShopProductFragment>().first { it.isResumed }
        // Pulls the first SwipeRefreshLayout inside that fragment.
        Screens.pullToRefresh(Screens.views(goods.requireView()).filterIsInstance<SwipeRefreshLayout>().first())
        launched.close() // back within the second before the reload
        // Runs the main looper past 1100 ms so the delayed reload comes due after the activity is
        // closed; the test passes when nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    }

    @Test
    fun followThenUnfollowAfterConfirming() {
        // Removes any follow first so the button starts at 关注店铺.
        ShopUi.state { s -> s.follows.removeIf { it.memberId == 1 && it.shopId == 1 } }
        val a = shopPage()
        assertEquals("关注店铺", ShopUi.text(a, R.id.tvCollectShop))
        ShopUi.tap(a, R.id.tvCollectShop)
        waitUntil("followed") { ShopUi.text(a, R.id.tvCollectShop) == "已关注" && follows() }
        ShopUi.tap(a, R.id.tvCollectShop)
        // Unfollowing goes through a confirmation dialog.
        ShopUi.confirm()
        waitUntil("unfollowed") { ShopUi.text(a, R.id.tvCollectShop) == "关注店铺" && !follows() }
    }

    @Test
    fun shopInfoShowsNameAndSynopsis() {
        ShopUi.tap(shopPage(), R.id.mLinShopMessage)
        val info = launched.next(KtShopMessageActivity::class.java)
        // Waits for the synopsis before reading the name on the info screen.
        waitUntil("shop info") { ShopUi.text(info, R.id.tvShopSynopsis) == "服饰与零食，品质生活" }
        assertEquals("悦享生活旗舰店", ShopUi.text(info, R.id.mStvSHopName))
    }

    @Test
    fun searchInShopByKeywordThenFilterBySpec() {
        ShopUi.tap(shopPage(), R.id.mStvShopSearchGoods)
        val search = launched.next(KtShopSearchActivity::class.java)
        val list = search.findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView)
        // All of shop 1's on-sale goods are listed before any keyword.
        waitUntil("all shop goods") { goods(list).size == ShopUi.state { s -> s.products.count { it.shopId == 1 && it.onSale } } }
        val keyword = search.findViewById<EditText>(R.id.edtKekWord)
        keyword.setText("曲奇")
        // Submits with the keyboard's search action rather than a button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("keyword result") { goods(list) == listOf("黄油曲奇") }

        // Cleared so the filter result below is not combined with 曲奇.
        keyword.setText("")
        ShopUi.tap(search, R.id.mStvShopScreen)
        val screen = launched.next(KtShopScreenActivity::class.java)
        waitUntil("spec options") { Screens.find(screen.window.decorView, "红色") != null }
        ShopUi.row(screen.window.decorView, "红色").performClick()
        // Confirming finishes the filter screen; the search list then holds only the filtered
        // goods.
        ShopUi.tap(screen, R.id.tvDetermine)
        assertTrue(screen.isFinishing)
        waitUntil("filtered result") { goods(list) == listOf("碎花连衣裙") }
        // The keyword result must be gone from the whole search screen.
        assertNull(Screens.find(search.window.decorView, "黄油曲奇"))
    }
}
