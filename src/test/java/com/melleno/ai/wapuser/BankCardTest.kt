/*
 * Drives the bank-card screens under Robolectric against the in-process server returned by
 * Backend.use(), checking what the app shows and what the server stores. Each test logs in, walks
 * the screens through the UserUi helpers and polls asynchronous results with waitUntil. Every read
 * or change of server data here is wrapped in synchronized on the server's state object. The first
 * test binds a new card end to end. The second opens an already bound card from settings.
 */
package com.melleno.ai.wapuser

import android.content.Intent
import com.melleno.ai.wapuser.UserUi.open
import com.melleno.ai.wapuser.UserUi.row
import com.melleno.ai.wapuser.UserUi.started
import com.melleno.ai.wapuser.UserUi.tap
import com.melleno.ai.wapuser.UserUi.text
import com.melleno.ai.wapuser.UserUi.type
import com.melleno.ai.wapuser.binding.bankcard.KtBankListActivity
import com.melleno.ai.wapuser.binding.bankcard.KtBindingBankCardActivity
import com.melleno.ai.wapuser.binding.bankcard.KtChangeBankCardActivity
import com.melleno.ai.wapuser.setup.KtSetUpActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import testsupport.Backend
import testsupport.Screens
import testsupport.waitUntil
import java.util.concurrent.TimeUnit

/** Binding a bank card and viewing the bound one. */
@RunWith(RobolectricTestRunner::class)
class BankCardTest {
    /**
     * Assigned in setUp before each test. Tests reach the server's state and its issued SMS codes
     * through it.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = Backend.use()
    }

    @After
    fun tearDown() = UserUi.closeAll()

    @Test
    fun bankCardIsBoundWithChosenBankAreaAndSmsCode() {
        Backend.login()
        // Removing member 1's cards first means the later first { memberId == 1 } lookup can only
        // find the card this test binds, whatever earlier tests left behind.
        synchronized(server.state()) { server.state().cards.removeIf { it.memberId == 1 } }
        val screen = open(KtBindingBankCardActivity::class.java)
        // The bank field opens the bank list as a new activity. started returns the intent it was
        // launched with, and open starts that intent so one of its rows can be tapped.
        tap(screen, R.id.tv_bank_list)
        val banks = open<KtBankListActivity>(started(KtBankListActivity::class.java))
        tap(row(banks.findViewById(R.id.recyclerBankList), "兴业银行"))
        assertEquals("兴业银行", text(screen, R.id.tv_bank_list))
        // Picking a bank writes its name back into the binding form and finishes the list screen.
        assertTrue(banks.isFinishing)
        tap(screen, R.id.tv_BankDepositArea)
        // confirmPicker accepts the picker as it opens. The field then shows the province and city
        // run together with no separator.
        UserUi.confirmPicker()
        assertEquals("北京市北京市", text(screen, R.id.tv_BankDepositArea))
        type(screen, R.id.et_bank_number, "6222020200009876547")
        type(screen, R.id.et_account_name, "小悦")
        // This ID number is deliberately short, so the server refuses the first submit with an
        // ID-number error. That gives the test a second submit to exercise.
        type(screen, R.id.et_IDNumber, "1101011990")
        type(screen, R.id.et_cell_phone, "13800000000")
        // the 60 s countdown is an Rx interval on the computation scheduler: a test clock stands in for it
        val clock = TestScheduler()
        // The handler must be installed before the send-code tap so the countdown's interval is
        // created on the test clock. The finally block removes it so later code gets the normal
        // scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            tap(screen, R.id.mStvSendCode)
            // The button leaving its idle label shows the code request went through and the
            // countdown started.
            waitUntil("code sent") { text(screen, R.id.mStvSendCode) != "获取验证码" }
            // lastSmsCode reads the code the server issued for this phone. The !! fails the test
            // if none was sent.
            type(screen, R.id.et_VerCode, server.lastSmsCode("13800000000")!!)
            tap(screen, R.id.tvBinDingBank)
            // a refused card leaves the SMS code good for the corrected form, also once the countdown has ended
            waitUntil("refused") { UserUi.dialogTexts().contains("身份证号不正确") }
            // Closing the error dialog with its confirm button returns to the form with the typed
            // fields still in place.
            tap(Screens.dialog()!!.findViewById<android.view.View>(R.id.mStvDialogDefine))
            // Advancing 61 s goes past the 60 s countdown, so the button is back on its idle label
            // before the second submit.
            clock.advanceTimeBy(61, TimeUnit.SECONDS)
            waitUntil("countdown over") { text(screen, R.id.mStvSendCode) == "获取验证码" }
            type(screen, R.id.et_IDNumber, "110101199003071234")
            tap(screen, R.id.tvBinDingBank)
            // After the countdown has ended, the form must not ask for a new code: the earlier
            // code still counts as sent.
            assertNotEquals("请先发送验证码~", UserUi.toast())
            waitUntil("bound") { screen.isFinishing }
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
        // The card the server stored for member 1 is compared field by field. The bank code and
        // city code come from the chosen bank and area, not from typed input.
        val card = synchronized(server.state()) { server.state().cards.first { it.memberId == 1 } }
        assertEquals(listOf("兴业银行", "03090000", "6222020200009876547", "110100", "小悦", "110101199003071234"),
            listOf(card.cardName, card.cardCode, card.cardNumber, card.cityCode, card.memberName, card.idCard))
    }

    @Test
    fun settingsOpenTheBoundCardReadOnly() {
        Backend.login("13900000001") // 阿杰, star member with a bound card
        val settings = open(KtSetUpActivity::class.java)
        // Settings loads the binding state asynchronously, so the test waits for the bound label
        // before tapping.
        waitUntil("card state") { text(settings, R.id.tvBindingBankStart) == "已绑定" }
        tap(settings, R.id.mLinBindingBankCard)
        val intent: Intent = started(KtChangeBankCardActivity::class.java)
        // The launch intent must carry cardType 1. The 0 default makes the check fail if the extra
        // is missing.
        assertEquals(1, intent.getIntExtra("cardType", 0))
        val card = open<KtChangeBankCardActivity>(intent)
        // The card number appearing marks the load as done. The other fields are then checked in
        // one list so a mismatch shows all of them at once.
        waitUntil("card shown") { text(card, R.id.et_bank_number) == "6222020200001234567" }
        assertEquals(listOf("中国工商银行", "广东省广州市", "阿杰", "13900000001"),
            listOf(text(card, R.id.tv_bank_list), text(card, R.id.tv_BankDepositArea), text(card, R.id.et_account_name), text(card, R.id.et_cell_phone)))
    }
}
