/*
 * Drives the IM module's session list and session search under Robolectric against a freshly reset
 * IM cloud and the test backend. Every test calls Im.login in setUp, so `me` holds the user's
 * account id before anything else runs. Partners are new accounts whose messages NIMClient.deliver
 * puts into that cloud. The view helpers lay out the decor view and search its shown TextViews,
 * climbing through parents to reach a list row or its swipe-menu action. Screens opened through
 * `screens` are closed after each test.
 */
package com.cn.quarovan

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import com.cn.quarovan.activity.ChatActivity
import com.cn.quarovan.activity.SearchSessionActivity
import com.cn.quarovan.activity.SessionActivity
import com.cn.quarovan.helper.ImHelper
import com.cn.quarovan.helper.MessageHelper
import com.cn.quarovan.helper.SessionHelper
import com.daltevo.android.superapp.im.R
import com.melleno.ai.wapcomment.utils.DataKeeper
import com.melleno.ai.wapuser.model.KtUserViewModel
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.waitUntil

/** The IM side of a test: a fresh IM cloud, the user's IM login as the app runs it, partners. */
internal object Im {
    /** Backend login, then the app's IM step (GET messageTemplet/messageMember -> ImHelper.login) and the observers KtMainActivity registers. */
    fun login(): String {
        // The reset comes first, so rows delivered by an earlier test cannot show up in this
        // test's session list.
        NIMClient.resetCloud()
        val token = Backend.login()
        // KtUserViewModel takes an Activity, so a plain Activity taken through setup() serves as
        // its host; no screen of the app is involved.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This stays null until ImHelper's callback runs. It pairs the success flag with the SDK
        // message, and waitUntil polls it.
        var result: Pair<Boolean, String?>? = null
        var accid = ""
        KtUserViewModel(host).loginIm(token) { im ->
            ImHelper.login(im.accid, im.token) { ok, msg ->
                if (ok) DataKeeper.put("accid", im)
                // This is assigned even on failure, but the check below throws in that case, so
                // callers only ever get an id from a successful login.
                accid = im.accid
                result = ok to msg
            }
        }
        waitUntil("IM login") { result != null }
        // A failed login stops the test here with the SDK's message, instead of letting later
        // waits time out.
        check(result!!.first) { "IM login failed: ${result!!.second}" }
        // The observers are registered only after login succeeds, so messages the tests deliver
        // afterwards reach the app's handlers.
        SessionHelper.observeRecentContact()
        MessageHelper.observeMessageReceipt()
        MessageHelper.observeReceiveMessage()
        return accid
    }

    /** A new IM account with a profile name. */
    fun partner(name: String): String = ("u" + System.nanoTime()).also { NIMClient.registerUser(it, name, null) }

    /** Logs in as [partner] (ends the user's IM session) and returns its session with [me]. */
    fun partnerSession(partner: String, me: String): RecentContact? {
        NIMClient.registerToken(partner, "pt")
        NIMClient.getService(AuthService::class.java).login(LoginInfo(partner, "pt"))
        // The partner is the logged-in account at this point, so this query reads the partner's
        // own session, keyed by the user's account id.
        return NIMClient.getService(MsgService::class.java).queryRecentContact(me, SessionTypeEnum.P2P)
    }

    /**
     * The decor view contains the whole activity content, so searches from it cover the title bar
     * as well as the list.
     */
    fun root(a: Activity): View = a.window.decorView

    /** The shown views with [id] in the screen, e.g. one per list row. */
    fun shown(a: Activity, id: Int): List<View> {
        // Each helper lays the tree out and then keeps only views that are shown, so hidden menu
        // actions and detached rows do not match.
        Screens.layout(root(a))
        return Screens.views(root(a)).filter { it.id == id && it.isShown }
    }

    /** The session row (ll_content) that shows [text]. */
    fun row(a: Activity, text: String, id: Int = R.id.ll_content): View {
        Screens.layout(root(a))
        // The match is exact on trimmed text, and EditTexts are skipped so that a search field
        // holding the same text is not taken for a row. The first match in tree order wins.
        var v: View = Screens.views(root(a)).firstOrNull { it is android.widget.TextView && it !is EditText && it.isShown && it.text.toString().trim() == text }
            ?: throw AssertionError("no \"$text\"; shown: ${Screens.texts(root(a))}")
        // If no ancestor has [id], the climb reaches the decor view, whose parent is not a View,
        // and the cast fails.
        while (v.id != id) v = v.parent as View
        return v
    }

    /** The row's swipe-menu action with [id] (tv_top, tv_read, tv_delete). */
    fun action(a: Activity, text: String, id: Int): View {
        // The climb starts from the content row and stops at the RecyclerView's direct child, the
        // item view that holds the content and the menu actions as siblings.
        var v = row(a, text)
        while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        // This can also reach tv_un_read, which sits in the same item view, as the tests use it.
        return v.findViewById(id)
    }

    /** Whether a shown text (not an input field) contains [text]. */
    fun has(a: Activity, text: String): Boolean {
        // Unlike row, this uses contains, so a last-message preview or part of a longer label
        // counts.
        Screens.layout(root(a))
        return Screens.views(root(a)).any { it is android.widget.TextView && it !is EditText && it.isShown && it.text.contains(text) }
    }
}

/** IM login, the session list with pin / read / delete, and session search. */
@RunWith(RobolectricTestRunner::class)
class ImSessionTest {
    private val screens = Launched()
    /**
     * Assigned in setUp to the id returned by Im.login.
     */
    private lateinit var me: String

    @Before
    fun setUp() {
        me = Im.login()
    }

    @After
    fun tearDown() = screens.close()

    private fun sessions() = screens.start(SessionActivity::class.java)

    @Test
    fun imLoginUsesTheBackendAccountAndLogsInAgainAtStart() {
        // The server state is read under its own lock, the same way every test here touches it.
        val member = synchronized(Backend.server.state()) { Backend.server.state().members.first { it.id == 1 } }
        // Member 1 in the backend state is the account Backend.login uses, so its accid must be
        // the one the IM login returned.
        assertEquals(member.accid, me)
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus())
        // the next start: a fresh client is logged out, the session list says so
        ImHelper.init(RuntimeEnvironment.getApplication())
        // Re-initialising replaces the logged-in client, so the session list starts without an IM
        // session.
        assertTrue(!ImHelper.isLoginStatus())
        sessions()
        assertEquals("聊天模块异常，请重新登录", ShadowToast.getTextOfLatestToast())
        // KtMainActivity's ImHelper.open() logs in again with the stored account
        ImHelper.open()
        // The login started by open() completes later, so its status is polled.
        waitUntil("auto login") { ImHelper.isLoginStatus() }
    }

    @Test
    fun sessionListShowsPartnersLastMessageAndOpensTheChat() {
        // This gives a suffix from 0 to 99999 that keeps names unique across runs; for example, a
        // nanoTime ending in ...1234567 gives 34567, so the name becomes "张三34567".
        val n = System.nanoTime() % 100000
        val p = Im.partner("张三$n")
        // Two messages are delivered before the list opens, so the row starts with an unread count
        // of 2 and shows the second message as its preview.
        NIMClient.deliver(p, me, "你好$n")
        NIMClient.deliver(p, me, "在吗$n")
        val a = sessions()
        waitUntil("session row") { Im.has(a, "张三$n") }
        assertTrue(Im.has(a, "在吗$n"))
        assertEquals("2", (Im.action(a, "张三$n", R.id.tv_un_read) as android.widget.TextView).text.toString())
        // a live message updates the row
        NIMClient.deliver(p, me, "还在$n")
        waitUntil("live update") { Im.has(a, "还在$n") }
        // Clicking the row must start ChatActivity with the partner's account and display name as
        // extras.
        Im.row(a, "张三$n").performClick()
        val chat = testsupport.started { it.component?.className == ChatActivity::class.java.name }
        assertEquals(p, chat.getStringExtra("fromAccount"))
        assertEquals("张三$n", chat.getStringExtra("title"))
    }

    @Test
    fun pinMovesTheSessionToTheTopAndUnpinClearsIt() {
        val n = System.nanoTime() % 100000
        val old = Im.partner("老朋友$n")
        NIMClient.deliver(old, me, "早$n")
        // The 5 ms pause gives the second delivery a later time, so the newer partner is listed
        // first before any pin is set.
        Thread.sleep(5)
        NIMClient.deliver(Im.partner("新朋友$n"), me, "晚$n")
        val a = sessions()
        waitUntil("rows") { Im.has(a, "老朋友$n") && Im.has(a, "新朋友$n") }
        // This lambda re-reads the texts on each call, and the suffix it filters on is shared by
        // both names.
        val names = { Screens.texts(Im.root(a)).filter { it.endsWith("朋友$n") } }
        assertEquals(listOf("新朋友$n", "老朋友$n"), names())
        Im.action(a, "老朋友$n", R.id.tv_top).performClick()
        waitUntil("pinned first") { names() == listOf("老朋友$n", "新朋友$n") }
        // The pin is stored in the SDK as a positive tag on the recent contact; unpinning sets the
        // tag back to 0, which is checked at the end.
        assertTrue(NIMClient.getService(MsgService::class.java).queryRecentContact(old, SessionTypeEnum.P2P).tag > 0)
        // After pinning, the same action button shows its unpin label.
        assertEquals("取消置顶", (Im.action(a, "老朋友$n", R.id.tv_top) as android.widget.TextView).text.toString())
        Im.action(a, "老朋友$n", R.id.tv_top).performClick()
        waitUntil("unpinned") { names() == listOf("新朋友$n", "老朋友$n") }
        assertEquals(0L, NIMClient.getService(MsgService::class.java).queryRecentContact(old, SessionTypeEnum.P2P).tag)
    }

    @Test
    fun markReadClearsTheUnreadBadge() {
        val n = System.nanoTime() % 100000
        val p = Im.partner("未读$n")
        NIMClient.deliver(p, me, "一$n")
        NIMClient.deliver(p, me, "二$n")
        val a = sessions()
        waitUntil("row") { Im.has(a, "未读$n") }
        val badge = Im.action(a, "未读$n", R.id.tv_un_read)
        assertTrue(badge.isShown)
        Im.action(a, "未读$n", R.id.tv_read).performClick()
        // The badge is looked up again on each poll, because the row may be rebound after the read
        // and the earlier view reference would no longer reflect it.
        waitUntil("badge gone") { !Im.action(a, "未读$n", R.id.tv_un_read).isShown }
        // Marking as read also clears the unread count in the SDK, not only the badge.
        assertEquals(0, NIMClient.getService(MsgService::class.java).queryRecentContact(p, SessionTypeEnum.P2P).unreadCount)
    }

    @Test
    fun deleteRemovesTheSession() {
        val n = System.nanoTime() % 100000
        val p = Im.partner("删除$n")
        NIMClient.deliver(p, me, "再见$n")
        val a = sessions()
        waitUntil("row") { Im.has(a, "删除$n") }
        Im.action(a, "删除$n", R.id.tv_delete).performClick()
        waitUntil("row gone") { !Im.has(a, "删除$n") }
        // Deleting removes the recent contact from the SDK, so the query returns null.
        assertNull(NIMClient.getService(MsgService::class.java).queryRecentContact(p, SessionTypeEnum.P2P))
    }

    @Test
    fun searchFiltersSessionsByNicknameAndRefusesAnEmptyKey() {
        val n = System.nanoTime() % 100000
        // Both partners share the suffix n but have different names, so the search must filter by
        // nickname.
        NIMClient.deliver(Im.partner("李四$n"), me, "甲")
        NIMClient.deliver(Im.partner("王五$n"), me, "乙")
        val a = sessions()
        waitUntil("rows") { Im.has(a, "李四$n") }
        a.findViewById<View>(R.id.tv_search).performClick()
        val s = screens.next(SearchSessionActivity::class.java)
        val input = s.findViewById<EditText>(R.id.ed_search)
        // With the field still empty, sending the search shows the empty-key toast instead of
        // running a search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("搜索条件不可为空！", ShadowToast.getTextOfLatestToast())
        input.setText("李四$n")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitUntil("result") { Im.has(s, "李四$n") }
        assertTrue(!Im.has(s, "王五$n"))
        // Search results use the same row layout, but their pin action is not shown.
        assertTrue(Im.action(s, "李四$n", R.id.tv_top).let { !it.isShown })
    }
}
