/*
 * Tests the four system-notice screens by delivering custom IM messages from each SystemAccount
 * and opening the matching screen from its row in the session list. Each test logs into IM in
 * setUp and builds its notices with a per-instance suffix n, so titles are unique. It then waits
 * for the rendered fields and checks the intents that clicks start. The last test starts the event
 * detail directly and holds the backend state lock while the screen comes up.
 */
package com.cn.quarovan

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cn.quarovan.activity.SessionActivity
import com.cn.quarovan.activity.SystemAfterActivity
import com.cn.quarovan.activity.SystemEventActivity
import com.cn.quarovan.activity.SystemEventDetailActivity
import com.cn.quarovan.activity.SystemManagerActivity
import com.cn.quarovan.activity.SystemOrderActivity
import com.cn.quarovan.helper.SystemAccount
import com.daltevo.android.superapp.im.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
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
import testsupport.started
import testsupport.waitUntil

/** The system notice screens (order, after-sales, platform, events) and an event's detail. */
@RunWith(RobolectricTestRunner::class)
class NoticesTest {
    private val screens = Launched()
    private lateinit var me: String
    /**
     * JUnit creates a new instance for each test, so every test gets its own n, a value from 0 to
     * 99999.
     */
    private val n = System.nanoTime() % 100000

    @Before
    fun setUp() {
        me = Im.login()
    }

    @After
    fun tearDown() = screens.close()

    /** A notice of custom [type] from the system account, as the platform sends it. */
    private fun notice(from: SystemAccount, type: Int, content: String) {
        // [content] is inserted unquoted, so callers pass a JSON object literal. For example, type
        // 3 and {"msgType":1100,…} produce {"type":3,"content":{"msgType":1100,…}}.
        NIMClient.deliver(from.id, me, MsgTypeEnum.custom, "", """{"type":$type,"content":$content}""", null)
    }

    /** Opens the notice screen from its row (showing [title]) in the session list. */
    private fun <T : Activity> fromSessions(title: String, cls: Class<T>): T {
        // The notice title is what the session row shows, so the row is found and clicked by that
        // title.
        val list = screens.start(SessionActivity::class.java)
        waitUntil("notice row") { Im.has(list, title) }
        Im.row(list, title).performClick()
        return screens.next(cls)
    }

    @Test
    fun orderNoticesOpenTheOrderAndItsLogisticsAndTakeLiveNotices() {
        notice(SystemAccount.SYSTEM_ORDER, 3, """{"msgType":1100,"msgTitle":"已发货$n","orderId":77,"expressNo":"SF$n","productName":"围巾","number":1}""")
        val a = fromSessions("已发货$n", SystemOrderActivity::class.java)
        waitUntil("notice") { Im.has(a, "已发货$n") && Im.has(a, "快递单号:SF$n") }
        Screens.click(Im.root(a), "物流详情 >>")
        // The logistics link starts an intent by action name that carries the notice's orderId,
        // 77.
        val logistics = started { it.action == "KtViewLogisticsActivity" }
        assertEquals(77, logistics.getIntExtra("orderId", 0))
        // Clicking the notice body instead opens order details with the same orderId.
        Screens.clickRow(Im.root(a), "已发货$n")
        assertEquals(77, started { it.action == "KtOrderDetailsActivity" }.getIntExtra("orderId", 0))
        // a new notice goes in at the top
        notice(SystemAccount.SYSTEM_ORDER, 3, """{"msgType":1000,"msgTitle":"已下单$n","orderId":78,"productNo":"P$n","number":2,"orderAmountTotal":"20.00"}""")
        waitUntil("live notice") { Im.has(a, "商品ID:P$n") }
        // Filtering on the common first character and the suffix leaves exactly the two order
        // titles; newest first means the live notice is listed above the earlier one.
        val titles = Screens.texts(Im.root(a)).filter { it.endsWith("$n") && it.startsWith("已") }
        assertEquals(listOf("已下单$n", "已发货$n"), titles)
        // The item count of 2 and the amount of 20.00 from the notice's JSON are joined into one
        // summary text.
        assertTrue(Im.has(a, "共2件,合计¥20.00"))
    }

    @Test
    fun afterSalesNoticeShowsTheRefundAndOpensIt() {
        notice(SystemAccount.SYSTEM_AFTER, 4, """{"msgType":1,"id":55,"msgTitle":"退款成功$n","productImg":"","returnsAmount":"9.90","productName":"手套$n","number":1}""")
        val a = fromSessions("退款成功$n", SystemAfterActivity::class.java)
        waitUntil("notice") { Im.has(a, "手套$n") && Im.has(a, "共1件,退款金额¥9.90") }
        Screens.clickRow(Im.root(a), "退款成功$n")
        // The notice's "id" of 55 becomes the refundId extra.
        assertEquals(55, started { it.action == "KtRefundDetailsActivity" }.getIntExtra("refundId", 0))
    }

    @Test
    fun platformNoticeListsTheFieldsItCarries() {
        notice(SystemAccount.SYSTEM_MANAGER, 5, """{"msgType":1,"msgTitle":"版本更新$n","version":"2.0.$n","versionInfo":"修复问题"}""")
        val a = fromSessions("版本更新$n", SystemManagerActivity::class.java)
        waitUntil("notice") { Im.has(a, "版本:2.0.$n") }
        val desc = Screens.texts(Im.root(a)).first { it.contains("版本:2.0.$n") }
        // The platform notice joins the version and versionInfo fields into one text, separated by
        // a newline.
        assertEquals("版本:2.0.$n\n版本说明:修复问题", desc)
    }

    @Test
    fun olderPlatformNoticesLoadPastAPageOfOtherMessages() {
        notice(SystemAccount.SYSTEM_MANAGER, 5, """{"msgType":1,"msgTitle":"版本更新","version":"1.0.$n","versionInfo":"首版"}""")
        // The 20 plain messages from the same account sit between the two notices, so the older
        // notice can only appear once the screen loads past them.
        repeat(20) { NIMClient.deliver(SystemAccount.SYSTEM_MANAGER.id, me, "客服消息$it") }
        notice(SystemAccount.SYSTEM_MANAGER, 5, """{"msgType":1,"msgTitle":"版本更新$n","version":"2.0.$n","versionInfo":"修复问题"}""")
        val a = fromSessions("版本更新$n", SystemManagerActivity::class.java)
        waitUntil("newest notice") { Im.has(a, "版本:2.0.$n") }
        val list = a.findViewById<RecyclerView>(R.id.recycler)
        // Each poll scrolls to the last item, which lets the list load further history until the
        // older notice turns up.
        waitUntil("older notice") {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            Im.has(a, "版本:1.0.$n")
        }
    }

    @Test
    fun eventNoticeOpensTheEventDetail() {
        notice(SystemAccount.SYSTEM_EVENT, 6, """{"msgType":1,"id":1,"msgTitle":"活动$n","content":"满减$n"}""")
        val a = fromSessions("活动$n", SystemEventActivity::class.java)
        waitUntil("notice") { Im.has(a, "满减$n") }
        Screens.clickRow(Im.root(a), "活动$n")
        val detail = screens.next(SystemEventDetailActivity::class.java)
        // The numeric id from the JSON reaches the detail screen as the string extra "1".
        assertEquals("1", detail.intent.getStringExtra("id"))
    }

    @Test
    fun eventDetailShowsTheEventOrSaysItIsGone() {
        val intent = { id: String -> Intent(RuntimeEnvironment.getApplication(), SystemEventDetailActivity::class.java).putExtra("id", id) }
        // The lock is held while the detail screen starts, so its loading dialog is still up when
        // the back press is tried.
        val a = synchronized(Backend.server.state()) { // the stand-in answers once the detail is up
            screens.start(SystemEventDetailActivity::class.java, intent("1")).also {
                val load = (it.supportFragmentManager.findFragmentByTag("Load") as DialogFragment).dialog!!
                load.onBackPressed()
                // Back must not close the loading dialog.
                assertTrue("loading dialog closed by back", load.isShowing)
            }
        }
        // The backend's event for id 1 provides this title and text.
        waitUntil("detail") { Im.has(a, "双十二狂欢节") }
        assertTrue(Im.has(a, "12月12日全场满199减30，快来选购吧！"))
        // There is no event with id 999, so the screen must answer with the toast below.
        screens.start(SystemEventDetailActivity::class.java, intent("999"))
        try {
            waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "消息不存在" }
        } catch (e: AssertionError) {
            // The assertion is rethrown with the last toast text, so a failure shows what was
            // shown instead.
            throw AssertionError("expected toast \"消息不存在\", last toast: \"${ShadowToast.getTextOfLatestToast()}\"")
        }
    }
}
