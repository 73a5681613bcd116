/*
 * Tests the shopping cart fragment, hosted in a bare AppCompatActivity, against member 1's cart on
 * the backend. setUp logs in and empties the cart; each test seeds lines with
 * ShopFixture.cartLine(sku, count), shows the cart, taps row controls and waits until both the
 * screen and the server's cart agree. goodsRow and shopRow climb from a found text to its row so
 * per-row buttons can be clicked, and cartNumber reads a line's quantity under the state lock,
 * null once the line is gone.
 */
package com.daltevo.android.superapp.ui.fragment.shopcart

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.daltevo.android.superapp.R
import com.melleno.ai.wapshop.ui.cart.KtCartEditAttributeActivity
import com.melleno.ai.wapshop.ui.confirmorder.KtConfirmOrderActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.ShopFixture
import testsupport.settle
import testsupport.started
import testsupport.waitUntil

/** The cart tab (ShoppingCartFragment in a host activity) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CartTest {
    private val launched = Launched()
    private val server get() = Backend.server

    @Before
    fun setUp() {
        Backend.login()
        ShopFixture.clearCart()
    }

    @After
    fun tearDown() = launched.close()

    private fun showCart(): View {
        val host = launched.start(AppCompatActivity::class.java, theme = R.style.AppTheme)
        // commitNow adds the fragment at once; idling then runs what it posts, such as the first
        // load.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ShoppingCartFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host.window.decorView
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** The goods row (item_shop_cart_goods) that shows [product]. */
    private fun goodsRow(root: View, product: String): View {
        var v: View = Screens.find(root, product) ?: throw AssertionError("no $product in ${Screens.texts(root)}")
        // Stops at the child of mLinAddCartGoods, the container of one shop's goods rows.
        while ((v.parent as View).id != R.id.mLinAddCartGoods) v = v.parent as View
        return v
    }

    /** The shop row (item_shopping_cart) of the cart list that shows [shop]. */
    private fun shopRow(root: View, shop: String): View {
        var v: View = Screens.find(root, shop) ?: throw AssertionError("no $shop in ${Screens.texts(root)}")
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /**
     * Quantity of member 1's line for skuId, or null when the server holds no such line.
     */
    private fun cartNumber(skuId: Int): Int? =
        synchronized(server.state()) { server.state().cart.firstOrNull { it.memberId == 1 && it.skuId == skuId }?.number }

    @Test
    fun cartListsLinesByShop() {
        ShopFixture.cartLine(1015, 2)
        ShopFixture.cartLine(1011, 1)
        val root = showCart()
        waitUntil("cart rows") { Screens.find(root, "黄油曲奇") != null && Screens.find(root, "蓝牙耳机 Pro") != null }
        // One line has quantity 2, yet the text says 2 items, so this counts lines, not units.
        assertEquals("共2件商品", text(root, R.id.mStvTotalPicture))
        assertNotNull(Screens.find(root, "悦享生活旗舰店"))
        assertNotNull(Screens.find(root, "数码优选"))
        assertEquals("2", goodsRow(root, "黄油曲奇").findViewById<TextView>(R.id.number).text.toString())
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.mLinCartFootView).visibility)
    }

    @Test
    fun emptyCartAndLoggedOutShowTheirPrompts() {
        val root = showCart()
        waitUntil("empty cart prompt") { Screens.find(root, "购物车里没有商品~") != null }
        // An empty cart hides the footer with the totals and buttons.
        assertEquals(View.GONE, root.findViewById<View>(R.id.mLinCartFootView).visibility)

        Backend.logout()
        val out = showCart()
        waitUntil("login prompt") { Screens.find(out, "您还没有登录~") != null }
        Screens.click(out, "去登录")
        // Logged out, 去登录 fires the login deep link.
        assertEquals("weiaipin://routing:8888/login", started { it.data != null }.data.toString())
    }

    @Test
    fun leavingRightAfterPullingTheCartToRefreshIsSafe() {
        ShopFixture.cartLine(1015, 1)
        val root = showCart()
        waitUntil("cart row") { Screens.find(root, "黄油曲奇") != null }
        Screens.pullToRefresh(root.findViewById(R.id.refreshLayout))
        // Closes before the delayed reload; idling 1.1 s then runs it after the fragment is gone,
        // and the test passes if nothing throws.
        launched.close() // back within the second before the reload
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    }

    @Test
    fun selectingLinesUpdatesTheTotal() {
        ShopFixture.cartLine(1015, 2)
        ShopFixture.cartLine(1011, 1)
        val root = showCart()
        waitUntil("cart rows") { Screens.find(root, "蓝牙耳机 Pro") != null }
        // Nothing is selected yet, so the total is 0.0.
        assertEquals("0.0", text(root, R.id.mStvTotalPrice))

        shopRow(root, "悦享生活旗舰店").findViewById<View>(R.id.imgShopSelect).performClick()
        // Selecting the shop selects its line: 2 cookies make 59.8, so one costs 29.9.
        waitUntil("shop total") { text(root, R.id.mStvTotalPrice) == "59.8" }

        goodsRow(root, "蓝牙耳机 Pro").findViewById<View>(R.id.imgGoodsSelect).performClick()
        // Adding the earbuds gives 358.8, so they cost 299.0; with every line selected the
        // select-all box turns selected.
        waitUntil("both lines total") { text(root, R.id.mStvTotalPrice) == "358.8" }
        assertTrue(root.findViewById<View>(R.id.mBoxSelectAll).isSelected)
    }

    @Test
    fun plusAndMinusChangeALinesQuantity() {
        ShopFixture.cartLine(1013, 1)
        val root = showCart()
        waitUntil("cart row") { Screens.find(root, "每日坚果礼盒") != null }

        goodsRow(root, "每日坚果礼盒").findViewById<View>(R.id.tvAddCartCount).performClick()
        // Both the server quantity and the row's number must reach 2, so the change went through
        // the backend.
        waitUntil("quantity 2") { cartNumber(1013) == 2 && goodsRow(root, "每日坚果礼盒").findViewById<TextView>(R.id.number).text.toString() == "2" }

        goodsRow(root, "每日坚果礼盒").findViewById<View>(R.id.tvDeleteCartCount).performClick()
        waitUntil("quantity 1") { cartNumber(1013) == 1 && goodsRow(root, "每日坚果礼盒").findViewById<TextView>(R.id.number).text.toString() == "1" }
    }

    @Test
    fun deleteSelectedLinesInEditMode() {
        ShopFixture.cartLine(1015, 1)
        ShopFixture.cartLine(1011, 1)
        val root = showCart()
        waitUntil("cart rows") { Screens.find(root, "蓝牙耳机 Pro") != null }

        root.findViewById<View>(R.id.mStvEdit).performClick()
        waitUntil("edit mode") { root.findViewById<View>(R.id.mStvDelete).isShown }
        goodsRow(root, "黄油曲奇").findViewById<View>(R.id.imgGoodsSelect).performClick()
        root.findViewById<View>(R.id.mStvDelete).performClick()
        Screens.confirmDialog()

        // The line must be gone from the server and from the reloaded list.
        waitUntil("line deleted and list reloaded") { cartNumber(1015) == null && Screens.find(root, "黄油曲奇") == null }
        assertEquals(1, cartNumber(1011))
        assertEquals("共1件商品", text(root, R.id.mStvTotalPicture))
    }

    @Test
    fun moveSelectedLinesToFavourites() {
        // Product 7 is dropped from favourites first, so the contains check proves the move added
        // it back.
        synchronized(server.state()) { server.state().members.first { it.id == 1 }.collectedProducts.remove(7) }
        ShopFixture.cartLine(1014, 1)
        val root = showCart()
        waitUntil("cart row") { Screens.find(root, "每日坚果礼盒") != null }

        root.findViewById<View>(R.id.mStvEdit).performClick()
        waitUntil("edit mode") { root.findViewById<View>(R.id.mStvAddFavorites).isShown }
        root.findViewById<View>(R.id.mBoxSelectAll).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        root.findViewById<View>(R.id.mStvAddFavorites).performClick()
        Screens.confirmDialog()

        waitUntil("moved to favourites") { cartNumber(1014) == null }
        assertTrue(synchronized(server.state()) { server.state().members.first { it.id == 1 }.collectedProducts.contains(7) })
        waitUntil("empty cart prompt") { Screens.find(root, "购物车里没有商品~") != null }
    }

    @Test
    fun tappingALinesSpecChangesItsSku() {
        // Starts from sku 1001; choosing 黑色 and L must switch the line to sku 1004.
        ShopFixture.cartLine(1001, 1)
        val root = showCart()
        waitUntil("cart row") { Screens.find(root, "纯棉短袖T恤") != null }
        goodsRow(root, "纯棉短袖T恤").findViewById<View>(R.id.productDesc).performClick()
        val edit = launched.next(KtCartEditAttributeActivity::class.java)
        val specs = edit.window.decorView
        waitUntil("spec values") { Screens.find(specs, "黑色") != null && Screens.find(specs, "L") != null }
        // Waits for the stock list, which comes by a second request.
        settle() // the stock list arrives by a second request
        Screens.click(specs, "黑色")
        Screens.click(specs, "L")
        edit.findViewById<View>(R.id.mStvAddCart).performClick()
        // The spec change replaces the line: 1001 disappears and 1004 appears with the same
        // quantity.
        waitUntil("line changed to black L") { cartNumber(1004) == 1 && cartNumber(1001) == null }
    }

    @Test
    fun settleSelectedLinesOpensCheckout() {
        val line = ShopFixture.cartLine(1015, 1)
        val root = showCart()
        waitUntil("cart row") { Screens.find(root, "黄油曲奇") != null }

        root.findViewById<View>(R.id.mBoxSelectAll).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        root.findViewById<View>(R.id.mStvToSettlement).performClick()

        val intent = started { it.component?.className == KtConfirmOrderActivity::class.java.name }
        assertEquals(1, intent.getIntExtra("confirmType", 0))
        // cartOrderList is the string form of the value cartLine returned.
        assertEquals("$line", intent.getStringExtra("cartOrderList"))
    }

    @Test
    fun settleRefusesNoLinesAndMoreThanTen() {
        // Eleven distinct SKUs, one more than the ten lines checkout allows.
        val skus = listOf(1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1013, 1014, 1015)
        for (sku in skus) ShopFixture.cartLine(sku, 1)
        val root = showCart()
        waitUntil("cart rows") { (root.findViewById<View>(R.id.mStvTotalPicture) as TextView).text.toString() == "共11件商品" }

        root.findViewById<View>(R.id.mStvToSettlement).performClick()
        waitUntil("no-selection toast") { ShadowToast.getTextOfLatestToast() == "请选择结算的商品" }

        root.findViewById<View>(R.id.mBoxSelectAll).performClick()
        Thread.sleep(600) // the settle button takes one tap per 0.5 s
        root.findViewById<View>(R.id.mStvToSettlement).performClick()
        waitUntil("too-many toast") { ShadowToast.getTextOfLatestToast() == "不能同时选择超过10个商品下单哦~" }
        // peek leaves the queue as is; no start at all gives null, which also counts as no
        // checkout.
        assertFalse(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className
            == KtConfirmOrderActivity::class.java.name)
    }
}
