/*
 * Checks the brokerage screens for member 1 against amounts computed from the server's own state:
 * the balance header, the order tabs, order-number search by the enter key and by the keyboard's
 * send action, withdrawing to the bound card, and the withdrawal record list. setUp selects the
 * server and logs in before each test. Tests that need extra data add it to the server state under
 * its lock before opening a screen, so the screen's first load already sees it. orderRows narrows
 * a list's row texts to the order-number lines so they can be compared exactly.
 */
package com.melleno.ai.wapuser

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapuser.UserUi.open
import com.melleno.ai.wapuser.UserUi.row
import com.melleno.ai.wapuser.UserUi.rows
import com.melleno.ai.wapuser.UserUi.started
import com.melleno.ai.wapuser.UserUi.tap
import com.melleno.ai.wapuser.UserUi.text
import com.melleno.ai.wapuser.brokerage.KtMyBrokerageActivity
import com.melleno.ai.wapuser.brokerage.KtMyBrokerageSearchActivity
import com.melleno.ai.wapuser.withdrawal.KtCommissionTxActivity
import com.melleno.ai.wapuser.withdrawal.KtWithdrawalRecordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.Model
import standin.server.StandInServer
import testsupport.Backend
import testsupport.waitUntil

/** Brokerage, its search, withdrawing it and the withdrawal records (member 13800000000). */
@RunWith(RobolectricTestRunner::class)
class BrokerageTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = Backend.use()
        Backend.login()
    }

    @After
    fun tearDown() = UserUi.closeAll()

    /**
     * Flattens every row's texts into one list and keeps only the order-number lines, so other
     * labels in a row don't affect the comparisons. An empty list gives an empty result.
     */
    private fun orderRows(list: View) = rows(list).flatten().filter { it.startsWith("订单编号：") }

    @Test
    fun brokerageShowsTheBalanceAndEachTabsOrders() {
        // withdrawable: settled brokerage less withdrawals; the total adds the brokerage not yet settled
        val (settled, total) = synchronized(server.state()) {
            val s = server.state()
            // sum(1) adds settled brokerage and sum(0) unsettled brokerage, each for member 1
            // only.
            fun sum(status: Int) = s.brokerages.filter { it.memberId == 1 && it.brokerageStatus == status }.sumOf { it.brokeragePrice }
            // Withdrawals in state -1 are not deducted; every other state reduces the withdrawable
            // amount. For example, settled 100 and one withdrawal of 30 give 70 withdrawable, and
            // with 20 unsettled the total is 90.
            val able = sum(1) - s.withdrawals.filter { it.gainerId == 1 && it.withdrawState != -1 }.sumOf { it.withdrawTotalPrice }
            able to able + sum(0)
        }
        val screen = open(KtMyBrokerageActivity::class.java)
        waitUntil("balance") { text(screen, R.id.tvGainerSurplusTwo).startsWith("¥") }
        // removeZeroNumber is applied to the expected values too, so the check follows the app's
        // own number formatting rather than a fixed string.
        assertEquals("¥" + KtStringUtils.removeZeroNumber(settled), text(screen, R.id.tvGainerSurplusTwo))
        assertEquals("¥" + KtStringUtils.removeZeroNumber(total), text(screen, R.id.tvGainerSurplus))
        val tabs = screen.findViewById<ViewPager>(R.id.viewPager)
        // The view comes from the pager adapter's item 0, the all-orders tab, so its list can be
        // read without swiping.
        val all = (tabs.adapter as BaseViewPageAdapter).getItem(0).requireView().findViewById<View>(R.id.customRecycler)
        // Locating one known order before the containsAll check ties the check to a list that has
        // already loaded rows.
        row(all, "D20261201100000")
        waitUntil("all orders") { orderRows(all).containsAll(listOf("订单编号：D20261201100000", "订单编号：D20261210100000", "订单编号：D20261205100000")) }
        tabs.currentItem = 2 // 未到款
        val pending = (tabs.adapter as BaseViewPageAdapter).getItem(2).requireView().findViewById<View>(R.id.customRecycler)
        // Only the order not yet paid out may appear in this tab, so the comparison is exact
        // rather than containsAll.
        row(pending, "D20261210100000")
        assertEquals(listOf("订单编号：D20261210100000"), orderRows(pending))
    }

    @Test
    fun brokerageSearchFindsTheOrderNumber() {
        val screen = open(KtMyBrokerageSearchActivity::class.java)
        val search = screen.findViewById<EditText>(R.id.et_search)
        fun enter() {
            // Enter is sent as a down event followed by an up event, the pair a full key press
            // produces.
            search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        }
        enter()
        // With the field empty, the search is refused with a toast instead of running.
        assertEquals("搜索条件不可为空！", UserUi.toast())
        // A prefix of the order number is enough: the result below holds the full number.
        search.setText("D20261210")
        enter()
        // The results fragment is the first one in the fragment manager that has a view.
        val list = screen.supportFragmentManager.fragments.first { it.view != null }.requireView().findViewById<View>(R.id.customRecycler)
        row(list, "D20261210100000")
        assertEquals(listOf("订单编号：D20261210100000"), orderRows(list))
    }

    @Test
    fun keyboardSendOnTheBrokerageSearchFindsTheOrderNumber() {
        val brokerage = open(KtMyBrokerageActivity::class.java)
        tap(brokerage, R.id.tv_search)
        val screen = open<KtMyBrokerageSearchActivity>(started(KtMyBrokerageSearchActivity::class.java))
        val search = screen.findViewById<EditText>(R.id.et_search)
        search.setText("D20261210")
        // onEditorAction with the send action follows the keyboard's send key path, instead of the
        // enter-key events used in the previous test.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND)
        val list = screen.supportFragmentManager.fragments.first { it.view != null }.requireView().findViewById<View>(R.id.customRecycler)
        row(list, "D20261210100000")
        assertEquals(listOf("订单编号：D20261210100000"), orderRows(list))
    }

    @Test
    fun withdrawalOfTheBalanceGoesToTheBoundCard() {
        synchronized(server.state()) {
            val s = server.state()
            // A card is added only when member 1 has none, so a card bound by an earlier test is
            // kept and becomes the withdrawal target.
            if (s.cards.none { it.memberId == 1 }) s.cards.add(Model.Card().apply {
                id = 71900; memberId = 1; cardCode = "03080000"; cardName = "招商银行"; cardNumber = "6225880000001234"; memberName = "小悦"; phone = "13800000000"
            })
            // A settled brokerage of 1500 pushes the withdrawable balance past 1000, which the
            // grouping-comma check below relies on.
            s.brokerages.add(Model.Brokerage().apply { id = 71901; memberId = 1; number = 1; brokerageStatus = 1; orderNo = "G19-SETTLED"; brokeragePrice = 1500.0; realpayPrice = 15000.0 })
        }
        val card = synchronized(server.state()) { server.state().cards.first { it.memberId == 1 } }
        val brokerage = open(KtMyBrokerageActivity::class.java)
        waitUntil("balance") { text(brokerage, R.id.tvGainerSurplusTwo).startsWith("¥") }
        val shown = text(brokerage, R.id.tvGainerSurplusTwo)
        assertTrue(shown, shown.contains(",")) // over ¥1,000 the amount is shown with a grouping comma
        // With the currency sign and grouping comma removed, this is the amount the withdrawal
        // screen shows and the confirmation text contains.
        val money = shown.removePrefix("¥").replace(",", "")
        tap(brokerage, R.id.mStvWithdrawal)
        val tx = open<KtCommissionTxActivity>(started(KtCommissionTxActivity::class.java))
        assertEquals(money, text(tx, R.id.tv_money))
        // The bank label is the card name followed by the first four digits of the card number in
        // parentheses.
        waitUntil("card") { text(tx, R.id.tvBankName) == card.cardName + "(" + card.cardNumber.substring(0, 4) + ")" }
        tap(tx, R.id.mTvWithdrawal)
        UserUi.confirm("确定提现${money}元?")
        waitUntil("withdrawn") { tx.isFinishing }
        // The new withdrawal is found by state 1 for member 1. Its amount and target card must
        // match the shown balance and the bound card.
        val w = synchronized(server.state()) { server.state().withdrawals.first { it.gainerId == 1 && it.withdrawState == 1 } }
        assertEquals(money.toDouble(), w.withdrawTotalPrice, 0.001)
        assertEquals(card.cardNumber, w.withdrawCard)
    }

    @Test
    fun withdrawalRecordsListTheMembersWithdrawals() {
        synchronized(server.state()) {
            // Inserting at index 0 puts this record first in the server's list. State 3 is
            // expected to show as a completed withdrawal.
            server.state().withdrawals.add(0, Model.Withdrawal().apply {
                id = 72001; gainerId = 1; createdAt = "2026-12-16 12:00:00"; withdrawState = 3; withdrawTotalPrice = 12.34; withdrawNo = "W-G20"
            })
        }
        val screen = open(KtWithdrawalRecordActivity::class.java)
        // The row is found by the signed amount with two decimals, and its texts must also hold
        // the status label and the creation time.
        val r = row(screen.findViewById(R.id.ktRecyclerView), "+12.34元")
        assertTrue(testsupport.Screens.texts(r).containsAll(listOf("提现完成", "2026-12-16 12:00:00")))
    }
}
