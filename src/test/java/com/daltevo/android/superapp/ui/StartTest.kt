/*
 * Tests the app's start path: splash routing by the stored IS_FIRST_APP flag, the guide and its
 * terms dialog, the main screen's five tabs and its double-back exit, and the version-update and
 * bank-card dialogs KtMainActivity shows for a logged-in member. The flag reads true once the
 * terms were agreed: true routes the splash to the main screen, false routes it to the guide.
 * setUp logs out and clears the recorded process kills and pending started intents, so each test
 * sees only its own. The two dialog tests log in themselves.
 */
package com.daltevo.android.superapp.ui

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.activity.KtGuideActivity
import com.daltevo.android.superapp.ui.activity.KtLaunchActivity
import com.daltevo.android.superapp.ui.fragment.KtHomeFragment
import com.daltevo.android.superapp.ui.fragment.mine.KtMineFragment
import com.daltevo.android.superapp.ui.fragment.shopcart.ShoppingCartFragment
import com.daltevo.android.superapp.ui.fragment.shopmall.KtShoppingMallFragment
import com.daltevo.android.superapp.ui.fragment.vipzone.VipSpecialZoneFragment
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.utils.DataKeeper
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.widget.NoScrollViewPages
import com.melleno.ai.wapuser.KtLoginActivity
import com.melleno.ai.wapuser.binding.bankcard.KtBindingBankCardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import standin.server.Model
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.started
import testsupport.waitUntil
import java.time.Duration

/** Splash, guide and terms, the main screen's tabs, the version check and the bank-card check. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val launched = Launched()
    /**
     * This is read on every access rather than stored in a field.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.use()
        Backend.logout()
        // ShadowProcess keeps a record of kills, so it is cleared for killed() to reflect only
        // this test.
        ShadowProcess.clearKilledProcesses()
        // Cleared so that splash() returns the intent the splash itself started.
        shadowOf(app).clearNextStartedActivities()
    }

    @After
    fun tearDown() = launched.close()

    /**
     * The app's exit paths end its own process, so this tells whether the app quit.
     */
    private fun killed() = ShadowProcess.wasKilled(android.os.Process.myPid())

    /** Starts the splash and returns the screen it opens after its 1 s wait. */
    private fun splash(): Intent {
        // The launch intent comes from the package manager, the way a launcher would start the
        // app.
        val splash = launched.start(KtLaunchActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        // 1100 ms covers the splash's 1 s delay, so its delayed navigation runs and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(splash.isFinishing)
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Several dialogs can be up at once, so each one is identified by a view id in its content and
     * only showing dialogs count.
     */
    private fun dialogWith(id: Int) = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(id) != null }

    @Test
    fun firstRunShowsGuideAndTermsAgreeingOpensMain() {
        DataKeeper.put(SPConstants.IS_FIRST_APP, false)
        val toGuide = splash()
        assertEquals(KtGuideActivity::class.java.name, toGuide.component!!.className)
        val guide = launched.start(KtGuideActivity::class.java, toGuide)
        guide.findViewById<View>(R.id.tv_guide_skip).performClick()
        val terms = Screens.dialog()!!
        assertTrue(terms.findViewById<TextView>(R.id.mStvDialogMsg).text.contains("《用户协议》"))
        assertEquals("同意", terms.findViewById<TextView>(R.id.mStvDialogDefine).text.toString())
        terms.findViewById<View>(R.id.mStvDialogDefine).performClick()
        // Agreeing sets the flag to true, which sends later starts straight to the main screen.
        assertTrue(DataKeeper.get(SPConstants.IS_FIRST_APP, false))
        assertEquals(KtMainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
        assertFalse(terms.isShowing)
    }

    @Test
    fun refusingTheTermsEndsTheAppAndKeepsTheGuideForNextTime() {
        DataKeeper.put(SPConstants.IS_FIRST_APP, false)
        val guide = launched.start(KtGuideActivity::class.java)
        guide.findViewById<View>(R.id.tv_guide_skip).performClick()
        Screens.dialog()!!.findViewById<View>(R.id.mStvDialogCancel).performClick()
        // Refusing ends the process and leaves the flag false, so the next start shows the guide
        // again.
        assertTrue(killed())
        assertTrue(guide.isFinishing)
        assertFalse(DataKeeper.get(SPConstants.IS_FIRST_APP, false))
    }

    @Test
    fun returningUserGoesToMainWhoseFiveTabsSwitchPages() {
        DataKeeper.put(SPConstants.IS_FIRST_APP, true)
        val toMain = splash()
        assertEquals(KtMainActivity::class.java.name, toMain.component!!.className)
        val main = launched.start(KtMainActivity::class.java, toMain)
        val pager = main.findViewById<NoScrollViewPages>(R.id.viewPager)
        val adapter = pager.adapter as BaseViewPageAdapter
        // Each triple holds a tab's click target, its label and the fragment it should show. Home
        // comes last, so every click moves away from the current page.
        val tabs = listOf(
            Triple(R.id.index_bottom_bar_dynamic_state, R.id.index_bottom_bar_dynamic_text, KtShoppingMallFragment::class.java),
            Triple(R.id.tab_vip, R.id.index_bottom_bar_scan_text, VipSpecialZoneFragment::class.java),
            Triple(R.id.index_bottom_bar_integral, R.id.index_bottom_bar_integral_text, ShoppingCartFragment::class.java),
            Triple(R.id.index_bottom_bar_me, R.id.index_bottom_bar_me_text, KtMineFragment::class.java),
            Triple(R.id.index_bottom_bar_home, R.id.index_bottom_bar_home_text, KtHomeFragment::class.java))
        for ((i, tab) in tabs.withIndex()) {
            main.findViewById<View>(tab.first).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(tab.third, adapter.getItem(pager.currentItem).javaClass)
            // The VIP tab's label uses its own selected colour; the others use colorRed2.
            val colour = ContextCompat.getColor(main, if (tab.first == R.id.tab_vip) R.color.color9900 else R.color.colorRed2)
            assertEquals("tab $i", colour, main.findViewById<TextView>(tab.second).currentTextColor)
            // The next tab's label must be back in the default colour. For example, at i = 4
            // (home) it checks tabs[0], the mall label.
            val other = tabs[(i + 1) % tabs.size].second
            assertEquals(ContextCompat.getColor(main, R.color.color333), main.findViewById<TextView>(other).currentTextColor)
        }
        // back once shows the hint, a second back within 2 s ends the app
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // After the first back press the app is still alive.
        assertFalse(killed())
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(killed())
        assertTrue(main.isFinishing)
    }

    @Test
    fun newerVersionShowsTheUpdateDialogBeforeTheCardCheck() {
        Backend.login()
        // A newer version entry is added to the backend so the version check offers an update.
        val newer = Model.Version().apply {
            id = 9000; type = 1; version = "1.5.0"; updateInfo = "修复若干问题"
            url = Backend.server.baseUrl() + "standin-oss/apk/app-1.5.0.apk"; createdAt = "2026-12-15 00:00:00"
        }
        synchronized(Backend.server.state()) { Backend.server.state().versions.add(newer) }
        try {
            launched.start(KtMainActivity::class.java)
            waitUntil("update dialog") { dialogWith(R.id.mStvVersionNumber) != null }
            val update = dialogWith(R.id.mStvVersionNumber)!!
            // The dialog shows the version with a "V" prefix.
            assertEquals("V1.5.0", update.findViewById<TextView>(R.id.mStvVersionNumber).text.toString())
            assertEquals("修复若干问题", update.findViewById<TextView>(R.id.tvUpdateInfo).text.toString())
            // The card dialog must not be up while the update dialog is showing.
            assertNull(dialogWith(R.id.tvSwitchAccounts))
            // the forced update closes only through its buttons, not with back
            update.onBackPressed()
            assertTrue("update dialog closed by back", update.isShowing)
            update.findViewById<View>(R.id.mStvUpdateNow).performClick()
            // Choosing to update now closes the dialog without ending the app, and only then does
            // the card check show its dialog.
            assertFalse(update.isShowing)
            assertFalse(killed())
            waitUntil("card dialog after the update decision") { dialogWith(R.id.tvSwitchAccounts) != null }
        } finally {
            // The entry is removed even on failure, so other tests see only the app's own version.
            synchronized(Backend.server.state()) { Backend.server.state().versions.remove(newer) }
        }
    }

    @Test
    fun currentVersionNoUpdateThenMemberWithoutCardGetsTheBindDialog() {
        Backend.login() // the seed member has no bank card: the check answers 3009
        val main = launched.start(KtMainActivity::class.java)
        waitUntil("card dialog") { dialogWith(R.id.tvSwitchAccounts) != null }
        // With no newer version in the backend, the card dialog comes up without an update dialog.
        assertNull("no update dialog for the app's own version", dialogWith(R.id.mStvVersionNumber))
        val card = dialogWith(R.id.tvSwitchAccounts)!!
        assertEquals("系统检测到您暂时未绑定银行卡，为保证佣金功能正常使用，请绑定真实有效的银行卡~",
            card.findViewById<TextView>(R.id.mStvErrorMsg).text.toString())
        // The right button opens the bank-card binding screen.
        card.findViewById<View>(R.id.mStvRightError).performClick()
        assertEquals(KtBindingBankCardActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Switching accounts logs the member out and starts the login screen.
        card.findViewById<View>(R.id.tvSwitchAccounts).performClick()
        assertFalse(KtLoginUtils.isLogin())
        started { it.component?.className == KtLoginActivity::class.java.name }
    }
}
