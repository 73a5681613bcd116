/*
 * Exercises the order centre, order search and order details screens, checking each action both on
 * screen and in server.state(). Orders are seeded through ShopFixture, and onlyUnpaidOrder first
 * cancels member 1's other unpaid orders so the 待付款 tab ends with a single row that can empty.
 * Lists are read through tab, topRow and topRowTexts, which lay the window out and take the
 * recycler's first child as the newest order. Tests that leave the centre and return first go
 * through unpaidTabPastPage2, so the page-2 request has been made before the row disappears.
 * Server state is always read inside synchronized(server.state()).
 */
package com.melleno.ai.wapshop.ui.order

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.logistics.KtViewLogisticsActivity
import com.melleno.ai.wapshop.ui.order.cancel.KtCancelOrderActivity
import com.melleno.ai.wapshop.ui.order.orderdetails.KtOrderDetailsActivity
import com.melleno.ai.wapshop.ui.payment.KtSwitchingPaymentActivity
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
import org.robolectric.shadows.ShadowToast
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.ShopFixture
import testsupport.settle
import testsupport.started
import testsupport.waitUntil

/** Order centre, search, order details and the actions on an order (payment from a row too). */
@RunWith(RobolectricTestRunner::class)
class OrderCentreTest {
    private val launched = Launched()
    /**
     * This is a getter, so each use reads the current Backend.server.
     */
    private val server get() = Backend.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.login()
    }

    @After
    fun tearDown() = launched.close()

    /**
     * Opens order details through ShopFixture with this class's Launched, so tearDown closes that
     * screen as well.
     */
    private fun details(orderId: Int) = ShopFixture.details(launched, orderId)

    /** The top row (newest order) of a list; its texts once it shows [product]. */
    private fun topRowTexts(list: KtCustomRecyclerView, product: String): List<String> {
        // Updated on every check, so the caller gets exactly the texts that satisfied the wait.
        // While there is no row yet, the list is empty and the check fails.
        var texts = emptyList<String>()
        waitUntil("top row with $product") {
            // The whole window is laid out first, so the recycler has attached its children before
            // getChildAt(0) is read.
            Screens.layout(list.rootView)
            val row = list.recyclerView.getChildAt(0)
            texts = if (row == null) emptyList() else Screens.texts(row)
            texts.contains(product)
        }
        return texts
    }

    /**
     * Assumes the row already exists; call it only after topRowTexts has seen the row.
     */
    private fun topRow(list: KtCustomRecyclerView): View = list.recyclerView.getChildAt(0)

    /**
     * Each KtOrderListFragment carries its status in the "start" argument; in these tests "0" is
     * the 待付款 tab and "1" is the 待发货 tab. first throws NoSuchElementException if no fragment with
     * that status exists yet, and requireView throws if the fragment has no view.
     */
    private fun tab(a: KtMainOrderActivity, status: String): KtCustomRecyclerView =
        a.supportFragmentManager.fragments.filterIsInstance<KtOrderListFragment>()
            .first { it.arguments?.getString("start") == status }.requireView().findViewById(R.id.customRecycler)

    /**
     * As used here, position 1 opens on the tab whose fragment has start "0".
     */
    private fun orderCentre(position: Int): KtMainOrderActivity =
        launched.start(KtMainOrderActivity::class.java, Intent(app, KtMainOrderActivity::class.java).putExtra("position", position))

    /** Cancels the member's other unpaid orders and makes one new one; returns its id. */
    private fun onlyUnpaidOrder(skuId: Int, number: Int = 1): Int {
        // Collects member 1's orders that have status 0 and are not deleted, reading under the
        // state lock. For example, if orders 5 and 7 match, both are cancelled with cancelReason 0
        // before the new order is made.
        val others = synchronized(server.state()) { server.state().orders.filter { it.memberId == 1 && it.status == 0 && !it.deleted }.map { it.id } }
        // Cancels through a GET request sent by ShopFixture.call rather than by editing the state
        // directly.
        for (id in others) ShopFixture.call("GET", "order/client/cancel?cancelReason=0&orderId=$id")
        return ShopFixture.unpaid(skuId, number)
    }

    /** The 待付款 tab once it shows [product] and the "more" footer has asked for page 2 (after 1 s). */
    private fun unpaidTabPastPage2(a: KtMainOrderActivity, product: String): KtCustomRecyclerView {
        val list = tab(a, "0")
        topRowTexts(list, product)
        // 1100 ms is just past the 1 s that the doc comment gives for the footer's page-2 request,
        // so that request has been made before the test acts on the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        settle()
        return list
    }

    @Test
    fun orderCentreListsOrdersByStatusTab() {
        ShopFixture.unpaid(1013, 2)
        // One unpaid order of two SKU 1013 items and one paid order, so two different tabs each
        // get a row.
        ShopFixture.paid(1011, 1)
        val a = orderCentre(1)
        val unpaidRow = topRowTexts(tab(a, "0"), "每日坚果礼盒")
        // The row texts are passed as the failure message, so a failed check shows what the row
        // actually held.
        assertTrue(unpaidRow.toString(), unpaidRow.containsAll(listOf("待付款", "x2", "取消订单", "付款")))
        a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = 2 // 待发货
        val paidRow = topRowTexts(tab(a, "1"), "蓝牙耳机 Pro")
        assertTrue(paidRow.toString(), paidRow.containsAll(listOf("待发货", "提醒发货")))
    }

    @Test
    fun anOrderCancelledAndDeletedInItsDetailsLeavesTheUnpaidTabOnReturn() {
        val orderId = onlyUnpaidOrder(1012)
        val a = orderCentre(1)
        val list = unpaidTabPastPage2(a, "快充充电器")
        // Clicking the row's root view opens the details for that order.
        topRow(list).findViewById<View>(R.id.mLinOrderRoot).performClick()

        val details = launched.next(KtOrderDetailsActivity::class.java)
        // The details count as loaded once their 取消订单 action shows.
        waitUntil("order details") { Screens.find(details.window.decorView, "取消订单") != null }
        Screens.click(details.window.decorView, "取消订单")
        val cancel = launched.next(KtCancelOrderActivity::class.java)
        // Picks a reason row and confirms with mStvMsgOnBackPressed, the same pair the cancel test
        // below uses.
        Screens.clickRow(cancel.window.decorView, "卖家不能及时发货")
        cancel.findViewById<View>(R.id.mStvMsgOnBackPressed).performClick()
        // Once the order is cancelled, the reloaded details offer 删除订单 in place of 取消订单.
        waitUntil("cancelled, details reloaded") { Screens.find(details.window.decorView, "删除订单") != null }
        Screens.click(details.window.decorView, "删除订单")
        Screens.confirmDialog()
        waitUntil("order deleted") { ShopFixture.order(orderId).deleted }

        // The list is expected to refresh on return. Since onlyUnpaidOrder left this as member 1's
        // only unpaid order and it is now deleted, the tab should show its empty state.
        launched.leaveAndReturn(a)
        waitUntil("empty state") { Screens.find(list, "您还没有相关订单~") != null }
        assertNull(Screens.find(list, "快充充电器"))
    }

    @Test
    fun anOrderPaidFromItsRowLeavesTheUnpaidTabOnReturn() {
        // Set up before paying, because the confirm click is expected to start an intent with the
        // alipays scheme.
        ShopFixture.installAlipay()
        val orderId = onlyUnpaidOrder(1015)
        val a = orderCentre(1)
        val list = unpaidTabPastPage2(a, "黄油曲奇")
        Screens.click(topRow(list), "付款")

        val pay = launched.next(KtSwitchingPaymentActivity::class.java)
        pay.findViewById<View>(R.id.tvConfirmPayment).performClick()
        started { it.data?.scheme == "alipays" }
        // After the hand-off, the test marks the order paid on the server itself. It then returns
        // to the payment screen, which is expected to close.
        server.markOrderPaid("$orderId")
        launched.leaveAndReturn(pay)
        waitUntil("payment screen closed") { pay.isFinishing }

        launched.leaveAndReturn(a)
        waitUntil("empty state") { Screens.find(list, "您还没有相关订单~") != null }
        assertNull(Screens.find(list, "黄油曲奇"))
    }

    @Test
    fun searchFindsAnOrderByItsNumber() {
        val orderId = ShopFixture.unpaid(1015, 3)
        val a = launched.start(KtSearchOrderActivity::class.java)
        val list = a.findViewById<KtCustomRecyclerView>(R.id.mCustomRecyclerView)
        // The search screen first loads all orders. Waiting for a non-empty count here means the
        // later count of 1 reflects the search, not the first load.
        waitUntil("first load (all orders)") { (list.adapter as KtMainOrderAdapter).count > 0 }
        val word = a.findViewById<EditText>(R.id.edtKekWord)
        word.setText(ShopFixture.order(orderId).orderNo)
        // Sends the keyboard's search action, which is what starts the search here.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("only the matching order") { (list.adapter as KtMainOrderAdapter).count == 1 }
        assertTrue(topRowTexts(list, "黄油曲奇").contains("x3"))
        // A word that matches no order must end in the empty state.
        word.setText("没有这个订单")
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("empty state") { Screens.find(list, "您还没有相关订单~") != null }
        assertNull(Screens.find(list, "黄油曲奇"))
    }

    @Test
    fun orderDetailsShowStatusAddressGoodsAndActions() {
        // Seeds a paid order of two SKU 1015 items, so the details should show x2.
        val orderId = ShopFixture.paid(1015, 2)
        val a = details(orderId)
        val texts = Screens.texts(a.window.decorView)
        // containsAll ignores order and position, so the check only requires each text to appear
        // somewhere in the window.
        assertTrue(texts.toString(), texts.containsAll(listOf("待发货", "小悦", "13800000000", "黄油曲奇", "x2", "催发货", "67.8")))
        assertEquals("悦享生活旗舰店 >", a.findViewById<TextView>(R.id.tvOrderShopName).text.toString())
        // The payment-time row is expected to be visible for an order that has been paid.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.mLinPaymentTime).visibility)
    }

    @Test
    fun cancelTheOnlyUnpaidOrderWithAReasonEmptiesItsTab() {
        // Three SKU 1013 items as member 1's only unpaid order, so the tab empties once it is
        // cancelled.
        val orderId = onlyUnpaidOrder(1013, 3)
        val a = orderCentre(1)
        val list = tab(a, "0")
        assertTrue(topRowTexts(list, "每日坚果礼盒").contains("x3"))
        Screens.click(topRow(list), "取消订单")

        val cancel = launched.next(KtCancelOrderActivity::class.java)
        Screens.clickRow(cancel.window.decorView, "卖家不能及时发货")
        cancel.findViewById<View>(R.id.mStvMsgOnBackPressed).performClick()

        waitUntil("order cancelled") { ShopFixture.order(orderId).status == -1 }
        // Picking 卖家不能及时发货 is expected to store cancelReason 1 on the order.
        assertEquals(1, ShopFixture.order(orderId).cancelReason)
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "取消订单成功！" }
        launched.leaveAndReturn(a)
        waitUntil("empty state") { Screens.find(list, "您还没有相关订单~") != null }
        assertNull(Screens.find(list, "每日坚果礼盒"))
    }

    @Test
    fun deleteAClosedOrder() {
        // A cancelled order offers 删除订单 in its details. Deleting it sets the order's deleted flag
        // and closes the screen.
        val orderId = ShopFixture.cancelled(1015)
        val a = details(orderId)
        Screens.click(a.window.decorView, "删除订单")
        Screens.confirmDialog()
        waitUntil("order deleted") { ShopFixture.order(orderId).deleted }
        waitUntil("details closed") { a.isFinishing }
    }

    @Test
    fun remindTheShopToShip() {
        val orderId = ShopFixture.paid(1015)
        val a = details(orderId)
        Screens.click(a.window.decorView, "催发货")
        // One tap must count exactly one reminder on the order.
        waitUntil("reminded") { ShopFixture.order(orderId).remindCount == 1 }
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "提醒发货成功~" }
    }

    @Test
    fun buyAgainPutsTheGoodsBackInTheCart() {
        // Empties the cart first, so the cart check below cannot pass on an entry left by an
        // earlier run.
        ShopFixture.clearCart()
        val orderId = ShopFixture.cancelled(1014)
        val a = details(orderId)
        Screens.click(a.window.decorView, "加购物车")
        // Passes only once the cart holds member 1's entry for SKU 1014, the SKU of the cancelled
        // order.
        waitUntil("in cart") { synchronized(server.state()) { server.state().cart.any { it.memberId == 1 && it.skuId == 1014 } } }
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "加入购物车成功~" }
    }

    @Test
    fun confirmReceiptCompletesTheOrder() {
        val orderId = ShopFixture.shipped(1015)
        val a = details(orderId)
        Screens.click(a.window.decorView, "确认收货")
        // 3 is the order status the test waits for as received.
        waitUntil("received") { ShopFixture.order(orderId).status == 3 }
        waitUntil("details reloaded") { Screens.find(a.window.decorView, "交易成功") != null && Screens.find(a.window.decorView, "评价") != null }
        // Advances the main looper 2 s before reading the label, so anything the screen posts
        // within that window has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("买家已确认收货！", a.findViewById<TextView>(R.id.mStvOrderStartTime).text.toString())
    }

    @Test
    fun logisticsShowsCarrierNumberAndTrack() {
        val orderId = ShopFixture.shipped(1015)
        val a = details(orderId)
        Screens.click(a.window.decorView, "查看物流")
        val track = launched.next(KtViewLogisticsActivity::class.java)
        val order = ShopFixture.order(orderId)
        // The carrier line is the carrier name 顺丰速运 followed by the order's expressNo.
        waitUntil("carrier") { track.findViewById<TextView>(R.id.tv_track_number).text.toString() == "顺丰速运：${order.expressNo}" }
        val rows = track.findViewById<RecyclerView>(R.id.recyclerView_track)
        waitUntil("track rows") { Screens.texts(rows).contains("快件已揽收") }
        // The track list shows at most 4 rows. For example, 6 track entries give 4 rows, while 2
        // entries give 2.
        assertEquals(order.track.size.coerceAtMost(4), rows.adapter!!.itemCount)
    }

    @Test
    fun contactSellerOpensChatWithTheShop() {
        val orderId = ShopFixture.paid(1015)
        val a = details(orderId)
        a.findViewById<View>(R.id.ll_to_im).performClick()
        // The chat screen is matched by class-name string because its class is not imported in
        // this module.
        val chat = started { it.component?.className == "com.cn.quarovan.activity.ChatActivity" }
        assertEquals("悦享客服", chat.getStringExtra("title"))
        assertEquals("shopkf1", chat.getStringExtra("fromAccount"))
        assertEquals(1, chat.getIntExtra("shopId", 0))
    }
}
