/*
 * Robolectric tests for search: the hot-search screen with its history, the result screen with
 * goods and shop tabs, and price sorting. The first test submits a term, checks the result intent,
 * then starts the result screen from that same intent and searches again from inside it. Tabs are
 * checked by text on screen and, for goods, straight from the adapter through page() and goods().
 * Activities started through launched are closed after each test.
 */
package com.melleno.ai.wapshop

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.entity.KtADProductEntity
import com.melleno.ai.wapshop.ui.search.fragment.KtSearchGoodsFragment
import com.melleno.ai.wapshop.ui.search.fragment.KtSearchShopFragment
import androidx.fragment.app.Fragment
import android.widget.EditText
import com.melleno.ai.wapshop.ui.search.KtSearchHotActivity
import com.melleno.ai.wapshop.ui.search.KtSearchResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.started
import testsupport.waitUntil

/** Search goods and shops, with the search history; a search that finds nothing shows the empty state. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val launched = Launched()

    @Before
    fun setUp() {
        // Uses the backend without calling login.
        Backend.use()
    }

    @After
    fun tearDown() = launched.close()

    @Test
    fun searchKeepsHistoryFindsGoodsThenShopsAndEmptiesATabThatFindsNothing() {
        val hot = launched.start(KtSearchHotActivity::class.java)
        // Kept so the history can be checked after submitting, while the result screen is started
        // separately.
        val history = hot.findViewById<View>(R.id.recyclerHistory)
        hot.findViewById<EditText>(R.id.edtSearchData).setText("耳机")
        ShopUi.tap(hot, R.id.mStvSearch)
        // Submitting only records the intent; the test starts the result screen from it later.
        val search = started { it.component?.className == KtSearchResultActivity::class.java.name }
        assertEquals("耳机", search.getStringExtra("searchName"))
        waitUntil("history row") { Screens.find(history, "耳机") != null }
        ShopUi.tap(hot, R.id.imgDelete)
        // Clearing history asks for confirmation first.
        ShopUi.confirm()
        waitUntil("history cleared") { Screens.find(history, "耳机") == null }

        // The search term 耳机 reaches the result screen through this intent's extra.
        val result = launched.start(KtSearchResultActivity::class.java, search)
        val root = result.window.decorView
        waitUntil("goods found") { Screens.find(root, "蓝牙耳机 Pro") != null }
        // Only matching goods are listed, so the shirt must be absent.
        assertNull(Screens.find(root, "纯棉短袖T恤"))
        // Switches to the second tab, where the shop result is found, before searching 数码.
        ShopUi.selectTab(root, 1)
        result.findViewById<EditText>(R.id.mEdtSearchData).setText("数码")
        ShopUi.tap(result, R.id.tvSearch)
        waitUntil("shop found") { Screens.find(root, "数码优选") != null }
        // 数码 matches no goods, 耳机 no shop: each tab drops its old rows for the empty state
        val goodsPage = page(result, KtSearchGoodsFragment::class.java)
        waitUntil("no goods") { Screens.find(goodsPage, "暂无搜索结果~") != null }
        // The adapter itself must be empty, so no 耳机 rows linger off screen.
        assertEquals(emptyList<String>(), goods(result))
        result.findViewById<EditText>(R.id.mEdtSearchData).setText("耳机")
        ShopUi.tap(result, R.id.tvSearch)
        val shopPage = page(result, KtSearchShopFragment::class.java)
        waitUntil("no shop") { Screens.find(shopPage, "暂无搜索结果~") != null }
        // The shop found for 数码 must be gone, not kept beside the empty state.
        assertNull(Screens.find(shopPage, "数码优选"))
    }

    @Test
    fun hardwareEnterSearchesOnce() {
        val hot = launched.start(KtSearchHotActivity::class.java)
        val field = hot.findViewById<EditText>(R.id.edtSearchData)
        field.setText("耳机")
        // Sends both key down and key up; the assertion below requires exactly one result intent
        // across the two events.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every started intent: nextStartedActivity returns null once none remain, which
        // ends the sequence.
        val results = generateSequence { app.nextStartedActivity }.filter { it.component?.className == KtSearchResultActivity::class.java.name }.toList()
        assertEquals(listOf("耳机"), results.map { it.getStringExtra("searchName") })
    }

    /**
     * First fragment of the given class in the result screen; first() throws if none is attached
     * and requireView() throws if it has no view.
     */
    private fun page(result: KtSearchResultActivity, cls: Class<out Fragment>): View =
        result.supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()

    /** The goods the result screen's goods tab holds, in order. */
    private fun goods(result: KtSearchResultActivity): List<String> {
        @Suppress("UNCHECKED_CAST")
        val adapter = page(result, KtSearchGoodsFragment::class.java).findViewById<KtCustomRecyclerView>(R.id.customRecycler).adapter as RecyclerArrayAdapter<KtADProductEntity>
        // A null name becomes an empty string, so the list keeps one entry per adapter item.
        return (0 until adapter.count).map { adapter.getItem(it).name ?: "" }
    }

    @Test
    fun sortingAfterANewSearchKeepsTheNewTerm() {
        val intent = Intent(RuntimeEnvironment.getApplication(), KtSearchResultActivity::class.java).putExtra("searchName", "耳机")
        val result = launched.start(KtSearchResultActivity::class.java, intent)
        // Starts with the term passed as an extra, without the hot screen.
        waitUntil("first term") { goods(result) == listOf("蓝牙耳机 Pro") }
        result.findViewById<EditText>(R.id.mEdtSearchData).setText("零食")
        ShopUi.tap(result, R.id.tvSearch)
        // Only membership is asserted before sorting.
        waitUntil("new term") { goods(result).toSet() == setOf("每日坚果礼盒", "黄油曲奇") }
        ShopUi.tap(result, R.id.tvPrice)
        // Sorting by price must use the new term 零食, not the opening 耳机, giving 黄油曲奇 before
        // 每日坚果礼盒.
        waitUntil("new term by price") { goods(result) == listOf("黄油曲奇", "每日坚果礼盒") }
    }
}
