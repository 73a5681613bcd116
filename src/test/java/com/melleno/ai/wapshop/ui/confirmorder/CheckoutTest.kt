/*
 * Robolectric tests for checkout as member 1: the confirm-order preview built from cart lines,
 * picking another address, changing the quantity, submitting and paying, and paying an unpaid
 * order from its details. confirmFromCart() opens the screen with cart line ids and waits for the
 * recipient name 小悦; assertions then compare on-screen text with the server state, which this file
 * always reads inside synchronized(server.state()). Payment starts an alipays intent whose link
 * carries the payment id; the test marks that id paid on the server and calls leaveAndReturn, then
 * checks the screen that follows.
 */
package com.melleno.ai.wapshop.ui.confirmorder

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.melleno.ai.wapcomment.entity.ModifyAddressEntity
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.KtMainOrderActivity
import com.melleno.ai.wapshop.ui.order.orderdetails.KtOrderDetailsActivity
import com.melleno.ai.wapshop.ui.payment.KtSwitchingPaymentActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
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
import testsupport.started
import testsupport.waitUntil

/** Confirm order, address, quantity, submit and pay (Alipay app stands in as an installed handler). */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    private val launched = Launched()
    /**
     * Getters, so each use reads the current Backend.server and application.
     */
    private val server get() = Backend.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.login()
    }

    @After
    fun tearDown() = launched.close()

    private fun confirmFromCart(vararg lines: Int): KtConfirmOrderActivity {
        val a = launched.start(KtConfirmOrderActivity::class.java, Intent(app, KtConfirmOrderActivity::class.java)
            .putExtra("confirmType", 1).putExtra("cartOrderList", lines.joinToString(",")))
        waitUntil("order preview") { text(a, R.id.mStvConfirmName) == "小悦" }
        return a
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Climbs from the product's text view to the nearest ancestor holding a number view and reads
     * that row's quantity; throws if the product is not on screen.
     */
    private fun goodsNumber(a: android.app.Activity, product: String): String {
        var row: View = Screens.find(a.window.decorView, product)!!
        while (row.findViewById<View>(R.id.number) == null) row = row.parent as View
        return row.findViewById<TextView>(R.id.number).text.toString()
    }

    /**
     * Quantity of the cart line with that id, or null once the line is gone, as after an order is
     * submitted.
     */
    private fun cartNumber(line: Int): Int? = synchronized(server.state()) { server.state().cart.firstOrNull { it.id == line }?.number }

    @Test
    fun confirmOrderShowsAddressGoodsAndTotals() {
        ShopFixture.clearCart()
        // One line of SKU 1015 with quantity 2; the total below depends on that quantity.
        val line = ShopFixture.cartLine(1015, 2)
        val a = confirmFromCart(line)
        assertEquals("13800000000", text(a, R.id.mStvConfirmPhone))
        assertEquals("广东省深圳市南山区科技园南路88号", text(a, R.id.mStvConfirmAddress))
        val root = a.window.decorView
        assertTrue(Screens.find(root, "悦享生活旗舰店") != null)
        assertEquals("2", goodsNumber(a, "黄油曲奇"))
        // 共1件 counts the one line, not its two units.
        assertEquals("共1件，", text(a, R.id.tvCraCount))
        assertEquals("67.8", text(a, R.id.tvCraCountPic)) // 2 × 29.9 + 8 freight
    }

    @Test
    fun pickedAddressReplacesTheHeader() {
        ShopFixture.clearCart()
        val a = confirmFromCart(ShopFixture.cartLine(1015, 1))
        a.findViewById<View>(R.id.tvChangeAddress).performClick()
        // The button starts the address route; the test then supplies the picked address itself.
        assertEquals("weiaipin://routing:8888/address", started { it.data != null }.data.toString())

        // A street unique to this run, so the lookup by street finds the address just created.
        val street = "测试大道${System.nanoTime() % 100000}号"
        ShopFixture.call("POST", "member/address/client",
            """{"nickName":"阿收","tel":"13711112222","provName":"广东省","cityName":"广州市","areaName":"天河区","address":"$street","defaults":2}""")
        val id = synchronized(server.state()) { server.state().addresses.first { it.address == street }.id }
        EventBus.getDefault().post(ModifyAddressEntity(id = id)) // what the address list posts for a picked row

        waitUntil("new address shown") { text(a, R.id.mStvConfirmAddress) == "广东省广州市天河区$street" }
        assertEquals("阿收", text(a, R.id.mStvConfirmName))
        // Once an address is set the button reads 修改.
        assertEquals("修改", text(a, R.id.tvChangeAddress))
    }

    @Test
    fun plusAndMinusAtCheckoutChangeTheQuantity() {
        ShopFixture.clearCart()
        val line = ShopFixture.cartLine(1013, 1)
        val a = confirmFromCart(line)
        assertEquals("97", text(a, R.id.tvCraCountPic)) // 89 + 8 freight

        // Walks up to the row holding the plus button, as goodsNumber does for the number view.
        var row: View = Screens.find(a.window.decorView, "每日坚果礼盒")!!
        while (row.findViewById<View>(R.id.tvAddCartCount) == null) row = row.parent as View
        row.findViewById<View>(R.id.tvAddCartCount).performClick()
        // Both the server cart line and the number on screen must reach 2.
        waitUntil("quantity 2") { cartNumber(line) == 2 && goodsNumber(a, "每日坚果礼盒") == "2" }
        assertEquals("178", text(a, R.id.tvCraCountPic)) // free freight from 99

        row = Screens.find(a.window.decorView, "每日坚果礼盒")!!
        while (row.findViewById<View>(R.id.tvDeleteCartCount) == null) row = row.parent as View
        row.findViewById<View>(R.id.tvDeleteCartCount).performClick()
        waitUntil("quantity 1") { cartNumber(line) == 1 && goodsNumber(a, "每日坚果礼盒") == "1" }
    }

    @Test
    fun submitOrderPaysWithAlipayThenOpensOrders() {
        // Without this, submitting shows the not-installed toast instead, as
        // submitWithoutThePaymentAppCreatesNoOrder checks.
        ShopFixture.installAlipay()
        ShopFixture.clearCart()
        val line = ShopFixture.cartLine(1015, 1)
        val a = confirmFromCart(line)
        a.findViewById<View>(R.id.mStvCreatedOrder).performClick()

        // The part of the link after the prefix is the payment id that the new order carries.
        val pay = started { it.data?.scheme == "alipays" }.data.toString()
        val prefix = "alipays://platformapi/startapp?saId=10000007&qrcode=standin-pay:"
        assertTrue(pay, pay.startsWith(prefix))
        val paymentId = pay.removePrefix(prefix)
        val order = synchronized(server.state()) { server.state().orders.first { it.paymentId == paymentId } }
        // The order is created with status 0 and SKU 1015 as its first line, and its cart line has
        // been removed.
        assertEquals(0, order.status)
        assertEquals(1015, order.lines[0].skuId)
        assertEquals(null, cartNumber(line))

        // Marks the payment paid on the server before leaveAndReturn; afterwards the order list is
        // started and the screen finishes.
        server.markOrderPaid(paymentId)
        launched.leaveAndReturn(a)
        started { it.component?.className == KtMainOrderActivity::class.java.name }
        assertTrue(a.isFinishing)
    }

    @Test
    fun submitBeforeThePreviewHasLoadedAsksForAnAddress() {
        ShopFixture.clearCart()
        val line = ShopFixture.cartLine(1015, 1)
        val a = synchronized(server.state()) { // the stand-in holds the preview reply until this block ends, as a slow network would
            val a = launched.start(KtConfirmOrderActivity::class.java, Intent(app, KtConfirmOrderActivity::class.java)
                .putExtra("confirmType", 1).putExtra("cartOrderList", "$line"))
            // Tapped before the preview reply arrives, so no address is set and the choose-address
            // toast shows.
            a.findViewById<View>(R.id.mStvCreatedOrder).performClick()
            // Runs pending main-thread work so the toast exists before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("请选择收货地址~", ShadowToast.getTextOfLatestToast())
            a
        }
        // Once the lock is released the preview arrives and the screen fills in as usual.
        waitUntil("order preview") { text(a, R.id.mStvConfirmName) == "小悦" }
    }

    @Test
    fun submitWithoutThePaymentAppCreatesNoOrder() {
        ShopFixture.clearCart()
        val a = confirmFromCart(ShopFixture.cartLine(1015, 1))
        // Order count before both attempts, to show neither creates an order.
        val before = synchronized(server.state()) { server.state().orders.size }

        a.findViewById<View>(R.id.mStvCreatedOrder).performClick()
        waitUntil("no-Alipay toast") { ShadowToast.getTextOfLatestToast() == "你还没有安装支付宝！" }

        // Switches the payment method to WeChat before the second submit.
        a.findViewById<View>(R.id.mLinWeChat).performClick()
        Thread.sleep(600) // the submit button takes one tap per 0.5 s
        a.findViewById<View>(R.id.mStvCreatedOrder).performClick()
        waitUntil("no-WeChat toast") { ShadowToast.getTextOfLatestToast() == "你还没有安装微信!" }
        assertEquals(before, synchronized(server.state()) { server.state().orders.size })
    }

    @Test
    fun payAnUnpaidOrderFromItsDetails() {
        ShopFixture.installAlipay()
        val orderId = ShopFixture.unpaid(1015)
        val details = launched.start(KtOrderDetailsActivity::class.java,
            Intent(app, KtOrderDetailsActivity::class.java).putExtra("orderId", orderId))
        waitUntil("details") { Screens.find(details.window.decorView, "付款") != null }
        Screens.click(details.window.decorView, "付款")

        val pay = launched.next(KtSwitchingPaymentActivity::class.java)
        assertEquals("¥37.9", text(pay, R.id.tvOrderAmountTotal)) // 29.9 + 8 freight
        pay.findViewById<View>(R.id.tvConfirmPayment).performClick()
        val link = started { it.data?.scheme == "alipays" }.data.toString()
        // The link must carry the order's payInfoCode from the server as its qrcode.
        assertTrue(link, link.endsWith("qrcode=" + ShopFixture.order(orderId).payInfoCode))

        // Here markOrderPaid takes the order id as text, where the cart checkout passed the
        // payment id from the link.
        server.markOrderPaid("$orderId")
        launched.leaveAndReturn(pay)
        // The payment screen finishes, then the details offer 催发货 instead of 付款.
        waitUntil("payment screen closed") { pay.isFinishing }
        waitUntil("details show paid") { Screens.find(details.window.decorView, "催发货") != null }
    }
}
