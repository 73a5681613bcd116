/*
 * Checks the settings area for a logged-in member: cache size and clearing, logout on the device
 * and at the server, the about page's version check, the help entry, the account cancellation
 * steps, and the debug environment switch on the login screen. A Heard listener registered for
 * each test collects logout announcements. Tests that add server data or change the environment
 * undo it in a finally block, so later tests see the server as Backend.use() sets it up.
 */
package com.melleno.ai.wapuser

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.utils.DataKeeper
import com.melleno.ai.wapuser.UserUi.open
import com.melleno.ai.wapuser.UserUi.row
import com.melleno.ai.wapuser.UserUi.started
import com.melleno.ai.wapuser.UserUi.tap
import com.melleno.ai.wapuser.UserUi.text
import com.melleno.ai.wapuser.UserUi.type
import com.melleno.ai.wapuser.about.KtAboutActivity
import com.melleno.ai.wapuser.account.KtCancelNoticeActivity
import com.melleno.ai.wapuser.account.KtCancelReasonActivity
import com.melleno.ai.wapuser.account.KtSetAccountActivity
import com.melleno.ai.wapuser.environment.KtAddHttpAddressActivity
import com.melleno.ai.wapuser.environment.KtSwitchEnvironmentActivity
import com.melleno.ai.wapuser.feedback.KtHelpAndFeedActivity
import com.melleno.ai.wapuser.setup.KtSetUpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.Model
import standin.server.StandInServer
import testsupport.Backend
import testsupport.Screens
import testsupport.waitUntil
import java.io.File

/** Settings with cache, logout, about and update, help, account cancellation, switching environment. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var server: StandInServer
    private val heard = Heard()

    @Before
    fun setUp() {
        server = Backend.use()
        Backend.login()
        heard.register()
    }

    @After
    fun tearDown() {
        heard.unregister()
        UserUi.closeAll()
    }

    @Test
    fun settingsShowTheCacheSizeAndClearTheCache() {
        // 4096 bytes in the cache directory make the size show in K before clearing.
        val junk = File(UserUi.app.cacheDir, "g26.bin").apply { writeBytes(ByteArray(4096)) }
        val screen = open(KtSetUpActivity::class.java)
        assertTrue(text(screen, R.id.tv_cache), text(screen, R.id.tv_cache).endsWith("K"))
        tap(screen, R.id.ll_cache)
        UserUi.confirm("确定要清除缓存吗？")
        assertEquals("清除完成~", UserUi.toast())
        assertTrue(!junk.exists())
        // After clearing, the file is gone and the label shows zero bytes.
        assertEquals("0B", text(screen, R.id.tv_cache))
    }

    @Test
    fun logoutEndsTheSessionHereAndAtTheServer() {
        // Logging in with a different phone returns the token the server has to drop on logout.
        val token = Backend.login("13900000003")
        val screen = open(KtSetUpActivity::class.java)
        tap(screen, R.id.mStvLoginOut)
        UserUi.confirm("确定要退出登录吗？")
        waitUntil("logout") { heard.logouts.isNotEmpty() }
        assertEquals("", DataKeeper.get("Authorization"))
        assertTrue(screen.isFinishing)
        // The server drops the token only after the app's logout request is handled, so the test
        // polls for it.
        waitUntil("server session ended") { synchronized(server.state()) { !server.state().tokens.containsKey(token) } }
    }

    @Test
    fun aboutShowsTheVersionAndOffersANewerOne() {
        val about = open(KtAboutActivity::class.java)
        // The first version check finds nothing newer than the installed version.
        assertEquals("v1.4.1", text(about, R.id.tvEdition))
        waitUntil("version check") { text(about, R.id.tvEditionMsg) == "当前已是最新版本" }
        tap(about, R.id.mLinEditionMag)
        assertEquals("当前已是最新版本", UserUi.toast())
        // A newer version entry is added for a second about screen. The finally block removes it
        // so other tests still see the app as current.
        val newer = Model.Version().apply { id = 9028; type = 1; version = "1.5.0"; updateInfo = "修复已知问题"; url = server.baseUrl() + "standin-oss/apk/app-1.5.0.apk" }
        synchronized(server.state()) { server.state().versions.add(newer) }
        try {
            val again = open(KtAboutActivity::class.java)
            waitUntil("update found") { text(again, R.id.tvEditionMsg) == "有新版本更新" }
            tap(again, R.id.mLinEditionMag)
            // The update dialog shows the version with an upper-case V, together with the update
            // notes.
            assertTrue(UserUi.dialogTexts().containsAll(listOf("V1.5.0", "修复已知问题")))
        } finally {
            synchronized(server.state()) { server.state().versions.remove(newer) }
        }
    }

    @Test
    fun helpOpensFromSettings() {
        val settings = open(KtSetUpActivity::class.java)
        tap(settings, R.id.mStvHelpAndFeed)
        val help = open<KtHelpAndFeedActivity>(started(KtHelpAndFeedActivity::class.java))
        assertTrue(Screens.texts(help.window.decorView).containsAll(listOf("在线咨询", "意见反馈")))
    }

    @Test
    fun accountCancellationWalksReasonAndNoticeWithoutEndingTheAccount() {
        val token = DataKeeper.get("Authorization")
        val settings = open(KtSetUpActivity::class.java)
        tap(settings, R.id.mStvAccount)
        val account = open<KtSetAccountActivity>(started(KtSetAccountActivity::class.java))
        tap(account, R.id.mLinCancelReason)
        val reasons = open<KtCancelReasonActivity>(started(KtCancelReasonActivity::class.java))
        val list = reasons.findViewById<View>(R.id.recyclerViewReason)
        // A selected reason is recognised by its title being drawn in this red.
        val red = ContextCompat.getColor(reasons, R.color.colorRed2)
        fun chosen(reason: String) = row(list, reason).findViewById<TextView>(R.id.mStvCancelTitle).currentTextColor == red
        // This reason is selected when the screen opens. Tapping another moves the selection, so
        // only one is chosen at a time.
        assertTrue(chosen("安全隐私顾虑"))
        tap(row(list, "其他"))
        assertTrue(chosen("其他") && !chosen("安全隐私顾虑"))
        tap(reasons, R.id.mStvCancelAccount)
        val notice = open<KtCancelNoticeActivity>(started(KtCancelNoticeActivity::class.java))
        tap(notice, R.id.mStvCancelAccount)
        UserUi.confirm("确定注销当前账号吗？")
        // Confirming closes the dialog, but the stored token and the server's token both remain,
        // so the account is not ended.
        assertNull(Screens.dialog())
        assertEquals(token, DataKeeper.get("Authorization"))
        assertEquals(1, synchronized(server.state()) { server.state().tokens[token] })
    }

    @Test
    fun debugLoginSwitchesToANewlyAddedEnvironment() {
        val here = server.baseUrl()
        try {
            val login = open(KtLoginActivity::class.java)
            // The debug entry is visible on the login screen in this build.
            assertEquals(View.VISIBLE, login.findViewById<View>(R.id.tv_debug).visibility)
            tap(login, R.id.tv_debug)
            val switch = open<KtSwitchEnvironmentActivity>(started(KtSwitchEnvironmentActivity::class.java))
            // The current server address is already listed among the environments.
            row(switch.findViewById(R.id.switchCustomRecyclerView), here)
            tap(switch, R.id.mStvNewAddress)
            val add = open<KtAddHttpAddressActivity>(started(KtAddHttpAddressActivity::class.java))
            tap(add, R.id.mStvNewAddress)
            // An empty address is refused with a toast.
            assertEquals("请输入拼接的地址~", UserUi.toast())
            // The address is entered without scheme or trailing slash. The stored addressUrl still
            // equals the full base URL.
            type(add, R.id.editHttpContent, here.removePrefix("http://").removeSuffix("/"))
            type(add, R.id.editHttpName, "本机环境")
            tap(add, R.id.mStvNewAddress)
            assertTrue(add.isFinishing && switch.isFinishing)
            // Saving stores the address and its name, and sets SPConstants.constantsLocal to the
            // address.
            assertEquals(listOf(here, "本机环境", here), listOf(DataKeeper.get("addressUrl"), DataKeeper.get("addressName"), SPConstants.constantsLocal))
            val again = open(KtSwitchEnvironmentActivity::class.java)
            tap(row(again.findViewById(R.id.switchCustomRecyclerView), "本机环境"))
            // Choosing the named environment makes the still-open login screen's debug label show
            // its name.
            assertEquals("本机环境", text(login, R.id.tv_debug))
        } finally {
            // Backend.use() points the app back at the server, and the stored name is cleared, so
            // later tests start without this environment.
            Backend.use()
            DataKeeper.put("addressName", "")
        }
    }
}
