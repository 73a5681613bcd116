/*
 * Walks the after-sales flow end to end: choosing a refund type, applying with a reason, viewing,
 * revoking and shipping a return request, a refused request, the negotiation history and the
 * after-sales list. Requests are seeded with ShopFixture.returnRequest and moved on server-side
 * with reviewReturn (agree or refuse) or a direct revoke call, and screens are then opened on
 * them. Each step is checked in two places: the return record in server.state(), read under its
 * lock, and the visible texts of the screen. refundDetails returns only once returnNo has text, so
 * callers can read the loaded fields at once.
 */
package com.melleno.ai.wapshop.ui.order.refund

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.cancel.KtCancelOrderActivity
import com.melleno.ai.wapshop.ui.order.refund.consult.KtConsultHistoryActivity
import com.melleno.ai.wapshop.ui.order.refund.details.KtRefundDetailsActivity
import com.melleno.ai.wapshop.ui.order.refund.refund.KtApplyRefundActivity
import com.melleno.ai.wapshop.ui.order.refund.type.KtSelectRefundTypeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.ShopFixture
import testsupport.started
import testsupport.waitUntil

/** After-sales type, apply, details, revoke, ship the return, platform call, history, list. */
@RunWith(RobolectricTestRunner::class)
class AfterSaleTest {
    private val launched = Launched()
    private val server get() = Backend.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.login()
    }

    @After
    fun tearDown() = launched.close()

    private fun orderDetails(orderId: Int) = ShopFixture.details(launched, orderId)

    /**
     * The return id travels as the "refundId" extra. A non-empty returnNo is taken as the sign
     * that the details have loaded.
     */
    private fun refundDetails(returnsId: Int): KtRefundDetailsActivity {
        val a = launched.start(KtRefundDetailsActivity::class.java, Intent(app, KtRefundDetailsActivity::class.java).putExtra("refundId", returnsId))
        waitUntil("refund details") { a.findViewById<TextView>(R.id.returnNo).text.isNotEmpty() }
        return a
    }

    /**
     * Reads the return's status under the state lock; first throws if no return has that id.
     */
    private fun status(returnsId: Int) = synchronized(server.state()) { server.state().returns.first { it.id == returnsId }.status }

    private fun shows(a: android.app.Activity, text: String) = Screens.find(a.window.decorView, text) != null

    @Test
    fun afterSalesTypeOffersReturnAndRefund() {
        // A received order offers 申请售后 in its details.
        val orderId = ShopFixture.received(1015)
        Screens.click(orderDetails(orderId).window.decorView, "申请售后")
        val type = launched.next(KtSelectRefundTypeActivity::class.java)
        waitUntil("goods shown") { shows(type, "黄油曲奇") && shows(type, "29.9") }

        type.findViewById<View>(R.id.mLinReturnRefund).performClick()
        val apply = started { it.component?.className == KtApplyRefundActivity::class.java.name }
        // The return-and-refund option must open the apply screen with refundState 2, for the
        // order line that ShopFixture.lineId reports.
        assertEquals(2, apply.getIntExtra("refundState", 0))
        assertEquals(ShopFixture.lineId(orderId), apply.getIntExtra("orderDetailId", 0))
    }

    @Test
    fun applyForARefundWithAReason() {
        // A paid order offers 退款 in its details.
        val orderId = ShopFixture.paid(1015)
        val details = orderDetails(orderId)
        Screens.click(details.window.decorView, "退款")
        val apply = launched.next(KtApplyRefundActivity::class.java)
        waitUntil("refund amount") { apply.findViewById<TextView>(R.id.tvRefundAmount).text.toString() == "29.9" }

        // The reason picker reuses KtCancelOrderActivity, with the same row click and confirm as
        // order cancellation.
        apply.findViewById<View>(R.id.mLinReasonsRefund).performClick()
        val reasons = launched.next(KtCancelOrderActivity::class.java)
        Screens.clickRow(reasons.window.decorView, "规格/款式/数量拍错")
        reasons.findViewById<View>(R.id.mStvMsgOnBackPressed).performClick()
        waitUntil("reason picked") { apply.findViewById<TextView>(R.id.mStvReasonsRefund).text.toString() == "规格/款式/数量拍错" }

        apply.findViewById<EditText>(R.id.edtWhy).setText("拍错了规格")
        apply.findViewById<View>(R.id.tvRefundSubmit).performClick()
        // Only waits for a request to exist for this order line; its fields are checked below.
        waitUntil("request stored") { synchronized(server.state()) { server.state().returns.any { it.orderDetailId == ShopFixture.lineId(orderId) } } }
        val r = ShopFixture.returns(ShopFixture.lineId(orderId))
        // Checks the stored request: status 101 on creation, returnCause 2 from the picked reason
        // row, and why from edtWhy.
        assertEquals(101, r.status)
        assertEquals(2, r.returnCause)
        assertEquals("拍错了规格", r.why)
        // Both must hold: the apply screen has finished and the order details have reloaded to
        // show 售后中.
        waitUntil("apply closed, details reloaded") { apply.isFinishing && shows(details, "售后中") }
    }

    @Test
    fun refundDetailsShowTheRequest() {
        // The second argument sets the request type; 1 is what the details label 仅退款, while
        // shipTheReturnedGoods passes 2.
        val returnsId = ShopFixture.returnRequest(ShopFixture.paid(1015), 1)
        val a = refundDetails(returnsId)
        // Reads the stored record so the shown returnNo can be compared with it.
        val r = synchronized(server.state()) { server.state().returns.first { it.id == returnsId } }
        assertEquals(r.returnNo, a.findViewById<TextView>(R.id.returnNo).text.toString())
        assertEquals("仅退款", a.findViewById<TextView>(R.id.tvAfterSalesType).text.toString())
        assertEquals("卖家不能及时发货", a.findViewById<TextView>(R.id.returnCause).text.toString())
        // The details screen shows the amount with a ¥ prefix, while the apply screen shows it
        // bare.
        assertEquals("¥29.9", a.findViewById<TextView>(R.id.returnsAmount).text.toString())
        assertTrue(shows(a, "等待商家处理") && shows(a, "撤销申请") && shows(a, "修改申请"))
    }

    @Test
    fun revokeARequest() {
        val returnsId = ShopFixture.returnRequest(ShopFixture.paid(1015), 1)
        val a = refundDetails(returnsId)
        Screens.click(a.window.decorView, "撤销申请")
        Screens.confirmDialog()
        // -3 is the status the test waits for as revoked.
        waitUntil("revoked") { status(returnsId) == -3 }
        // After the reload the closed head shows 退款关闭, and the revoke action is gone.
        waitUntil("details reloaded") { shows(a, "退款关闭") && !shows(a, "撤销申请") }
    }

    @Test
    fun revokeFromTheOrderDetailsKeepsTheOrder() {
        val orderId = ShopFixture.paid(1015)
        val returnsId = ShopFixture.returnRequest(orderId, 1)
        ShopFixture.order(orderId).status = 100 // the order status under which the details offer 撤销申请
        val a = orderDetails(orderId)
        Screens.click(a.window.decorView, "撤销申请")
        Screens.confirmDialog()
        waitUntil("revoked") { status(returnsId) == -3 }
        // Revoking from the order details must leave the order on the server and the details
        // screen open.
        assertTrue(synchronized(server.state()) { server.state().orders.any { it.id == orderId } })
        assertTrue(!a.isFinishing)
    }

    @Test
    fun shipTheReturnedGoods() {
        // A type 2 request on a shipped order; reviewReturn with true agrees to it, so the details
        // ask for the goods to be sent back.
        val returnsId = ShopFixture.returnRequest(ShopFixture.shipped(1015), 2)
        server.reviewReturn(returnsId, true)
        val a = refundDetails(returnsId)
        waitUntil("agreed head") { shows(a, "商家已同意退款申请，请尽早退货") }

        Screens.click(a.window.decorView, "填写物流单号")
        a.findViewById<EditText>(R.id.mEdtExpressNo).setText("YT1234567890")
        Screens.click(a.window.decorView, "提交")
        // 203 is the status the test waits for once the express number has been submitted.
        waitUntil("shipped") { status(returnsId) == 203 }
        assertEquals("YT1234567890", synchronized(server.state()) { server.state().returns.first { it.id == returnsId }.expressNo })
        waitUntil("details reloaded") { shows(a, "等待商家退款") }
    }

    @Test
    fun refusedRequestOffersACallToThePlatform() {
        val returnsId = ShopFixture.returnRequest(ShopFixture.paid(1015), 1)
        // Refusing the request makes the details offer a call to the platform.
        server.reviewReturn(returnsId, false)
        val a = refundDetails(returnsId)
        waitUntil("refused footer") { shows(a, "平台客服") }
        Screens.click(a.window.decorView, "平台客服")
        Screens.confirmDialog()
        // The call goes through ACTION_DIAL only after the dialog is confirmed; the test compares
        // the tel: URI as a whole.
        val dial = started { it.action == Intent.ACTION_DIAL }
        assertEquals("tel:00012345678", dial.data.toString())
    }

    @Test
    fun negotiationHistoryListsBothSides() {
        val returnsId = ShopFixture.returnRequest(ShopFixture.paid(1015), 1)
        // A refused request gives a two-step history: the application and the close that followed
        // the refusal.
        server.reviewReturn(returnsId, false)
        val details = refundDetails(returnsId)
        details.findViewById<View>(R.id.mLinNegotiation).performClick()
        val history = launched.next(KtConsultHistoryActivity::class.java)
        val list = history.findViewById<KtCustomRecyclerView>(R.id.recyclerViewConsult)
        waitUntil("two steps") { list.adapter!!.itemCount == 2 }
        val texts = Screens.texts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf("售后申请拒绝后售后关闭", "发起了退款申请", "悦享生活旗舰店")))
    }

    @Test
    fun afterSalesListLabelsRequestsAndDeletesARefundedOne() {
        val revoked = ShopFixture.returnRequest(ShopFixture.paid(1015), 1)
        // Revokes through the client route before the list opens, so this request shows as closed.
        ShopFixture.call("GET", "order/apply/client/action/revoke/$revoked")
        val returnsId = ShopFixture.returnRequest(ShopFixture.paid(1013), 1)
        // The agreed request on the SKU 1013 order is the one the list is expected to show as
        // 退款成功.
        server.reviewReturn(returnsId, true)
        val a = launched.start(KtRefundAfterSaleActivity::class.java)
        val list = a.findViewById<KtCustomRecyclerView>(R.id.baseCustomRecycler)
        waitUntil("top row") {
            Screens.layout(list.rootView)
            list.recyclerView.getChildAt(0)?.let { Screens.texts(it).contains("每日坚果礼盒") } == true
        }
        // The top row is the newer, refunded request. Row 1 is the revoked one, which shows 退款关闭
        // and offers no 删除订单.
        assertTrue(Screens.texts(list.recyclerView.getChildAt(0)).contains("退款成功"))
        val closed = Screens.texts(list.recyclerView.getChildAt(1))
        assertTrue(closed.toString(), closed.containsAll(listOf("黄油曲奇", "退款关闭")) && !closed.contains("删除订单"))
        Screens.click(list.recyclerView.getChildAt(0), "删除订单")
        Screens.confirmDialog()
        // Deleting sets the deleted flag on the return record rather than removing it.
        waitUntil("deleted") { synchronized(server.state()) { server.state().returns.first { it.id == returnsId }.deleted } }
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "删除成功！" }
    }
}
