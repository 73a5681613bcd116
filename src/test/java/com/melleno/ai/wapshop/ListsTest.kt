package com.melleno.ai.wapshop

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleno.ai.wapshop.ui.goodrecom.GoodRecommendActivity
import com.melleno.ai.wapshop.ui.newproducts.NewProductsDayActivity
import com.melleno.ai.wapshop.ui.preferential.SpecialPurchaseActivity
import com.melleno.ai.wapshop.ui.proddetails.KtProductDetailsActivity
import com.melleno.ai.wapshop.ui.seckill.TimeLimitedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.Model
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.started
import testsupport.waitUntil

/** The mall's tile screens (one tab per top category, goods of one "nice" state). */
@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private val launched = Launched()

    @Before
    fun setUp() {
        Backend.use()
    }

    @After
    fun tearDown() = launched.close()

    /** Opens the tile screen: its first tab (服装) lists [shown] and not [hidden]; tapping [shown] opens its details. */
    private fun tile(cls: Class<out Activity>, shown: String, hidden: String) {
        val root = launched.start(cls).window.decorView
        waitUntil("$shown in the 服装 tab") { Screens.find(root, shown) != null }
        assertEquals("服装", ShopUi.tabTitle(root, 0))
        assertNull(Screens.find(root, hidden))
        ShopUi.row(root, shown).performClick()
        val details = started { it.component?.className == KtProductDetailsActivity::class.java.name }
        assertEquals(ShopUi.product(shown).id, details.getIntExtra("productId", 0))
    }

    @Test
    fun seckillListsState5Goods() = tile(TimeLimitedActivity::class.java, "休闲牛仔裤", "纯棉短袖T恤")

    @Test
    fun newProductsListsState1Goods() = tile(NewProductsDayActivity::class.java, "碎花连衣裙", "休闲牛仔裤")

    @Test
    fun specialPurchaseListsState3Goods() = tile(SpecialPurchaseActivity::class.java, "碎花连衣裙", "纯棉短袖T恤")

    @Test
    fun recommendationsListState2Goods() = tile(GoodRecommendActivity::class.java, "休闲牛仔裤", "碎花连衣裙")
}

/** Small steps the shop tests share: rows of lists, throttled taps, dialogs, tabs and the stand-in's state. */
internal object ShopUi {
    val server get() = Backend.server

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The app throttles taps per view (500 ms), so a tap waits that long first. */
    fun tap(v: View) {
        Thread.sleep(550)
        v.performClick()
        idle()
    }

    fun tap(a: Activity, id: Int) = tap(a.findViewById<View>(id))

    fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()

    /** The list row (the child of a RecyclerView) showing [text]. */
    fun row(root: View, text: String): View {
        var v: View = Screens.find(root, text) ?: throw AssertionError("no \"$text\" on screen; shown: ${Screens.texts(root)}")
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Confirms the app's two-button dialog. */
    fun confirm() {
        waitUntil("confirm dialog") { Screens.dialog() != null }
        Screens.dialog()!!.findViewById<View>(R.id.mStvDialogDefine).performClick()
        idle()
    }

    fun tabTitle(root: View, i: Int): String =
        root.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tabLayout).getTitleView(i).text.toString()

    fun tabTitles(root: View): List<String> {
        val tabs = root.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tabLayout)
        return (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() }
    }

    /** Taps the tab as the user does (the tab view around its title). */
    fun selectTab(root: View, i: Int) {
        val tabs = root.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tabLayout)
        (tabs.getTitleView(i).parent as View).performClick()
        idle()
    }

    fun <T> state(block: (standin.server.Store) -> T): T = synchronized(server.state()) { block(server.state()) }

    fun product(name: String): Model.Product = state { s -> s.products.first { it.name == name } }

    fun me(): Model.Member = state { s -> s.members.first { it.id == 1 } }
}
