/*
 * Exercises login and registration: the login route with its agreement checkbox, SMS login, a
 * wrong code, WeChat login answered through the entry activity or an EventBus post, registering a
 * new phone with an invite code, and binding a phone for a WeChat user without an account. Each
 * test starts logged out, with permissions granted and a Heard listener registered. The listener
 * collects the tokens the app announces on login, and tests wait on it before reading the stored
 * token. memberOf maps that token to a member id through the server's token table, tying the app's
 * session to a server account.
 */
package com.melleno.ai.wapuser

import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import com.cn.quarovan.helper.ImHelper
import com.daltevo.android.superapp.wxapi.WXEntryActivity
import com.melleno.ai.wapcomment.entity.KtPaymentCallbackEntity
import com.melleno.ai.wapcomment.utils.DataKeeper
import com.melleno.ai.wapcomment.utils.GsonUtils
import com.melleno.ai.wapuser.UserUi.open
import com.melleno.ai.wapuser.UserUi.started
import com.melleno.ai.wapuser.UserUi.tap
import com.melleno.ai.wapuser.UserUi.text
import com.melleno.ai.wapuser.UserUi.type
import com.melleno.ai.wapuser.binding.BinDingInviteCodeActivity
import com.melleno.ai.wapuser.binding.BinDingPhoneActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import testsupport.Backend
import testsupport.Screens
import testsupport.waitUntil

/** The login screen, SMS login, WeChat login, registration with an invite code, binding a phone. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: StandInServer
    /**
     * Registered in setUp and unregistered in tearDown, so it only collects announcements made
     * during the running test.
     */
    private val heard = Heard()

    @Before
    fun setUp() {
        server = Backend.use()
        Backend.logout()
        UserUi.grantPermissions()
        heard.register()
    }

    @After
    fun tearDown() {
        heard.unregister()
        UserUi.closeAll()
    }

    /**
     * Reads the session token the app stored under Authorization.
     */
    private fun token() = DataKeeper.get("Authorization")

    /**
     * Returns null when the server's token table has no such token.
     */
    private fun memberOf(token: String) = synchronized(server.state()) { server.state().tokens[token] }

    /** Requests a code on a phone screen and returns the code the stand-in sent. */
    private fun requestCode(a: android.app.Activity, phone: String): String {
        type(a, R.id.mEdtPhone, phone)
        tap(a, R.id.mStvSendCode)
        // Waiting for the countdown means the server has handled the request before lastSmsCode is
        // read.
        waitUntil("countdown") { text(a, R.id.mStvSendCode) != "获取验证码" }
        return server.lastSmsCode(phone)!!
    }

    @Test
    fun loginRouteOpensLoginScreenWhichNeedsTheAgreementTicked() {
        // A view intent for the app's routing URI is opened as the login screen.
        val route = Intent(Intent.ACTION_VIEW, Uri.parse("weiaipin://routing:8888/login"))
        val login = open<KtLoginActivity>(route)
        tap(login, R.id.mStvPhoneLogin)
        assertEquals("请仔细阅读用户协议并勾选相关选项", UserUi.toast())
        // No activity may start while the agreement is unticked.
        assertNull(org.robolectric.Shadows.shadowOf(UserUi.app).peekNextStartedActivity())
        // Ticking the box directly and tapping again lets the phone-login screen start.
        login.findViewById<CheckBox>(R.id.cbCollection).isChecked = true
        tap(login, R.id.mStvPhoneLogin)
        started(BinDingPhoneActivity::class.java)
    }

    @Test
    fun smsLoginStoresTokenLogsIntoImAndAnnouncesTheLogin() {
        val phone = "13800000000"
        val screen = open(BinDingPhoneActivity::class.java)
        val code = requestCode(screen, phone)
        type(screen, R.id.mEdtCode, code)
        tap(screen, R.id.mStvButLogin)
        waitUntil("login") { heard.logins.isNotEmpty() }
        val token = token()
        // Exactly one login is announced, and it carries the token now stored.
        assertEquals(listOf(token), heard.logins)
        assertEquals(1, memberOf(token))
        assertTrue(ImHelper.isLoginStatus())
        // The IM account id stored after login contains the account name the server gives this
        // member.
        assertTrue(DataKeeper.get("accid").contains("acc1"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun wrongSmsCodeIsRefusedAndNothingIsStored() {
        val screen = open(BinDingPhoneActivity::class.java)
        val code = requestCode(screen, "13900000003")
        // The wrong code is whichever of two fixed codes differs from the one issued, so it can
        // never match by chance.
        type(screen, R.id.mEdtCode, if (code == "000000") "111111" else "000000")
        tap(screen, R.id.mStvButLogin)
        // The error text is searched for in the dialog's whole view tree. A missing dialog counts
        // as not yet shown.
        waitUntil("error dialog") { Screens.dialog()?.let { Screens.texts(it.window!!.decorView).contains("验证码错误") } == true }
        assertEquals("", token())
        assertTrue(heard.logins.isEmpty())
        // The phone screen stays open so the user can try again.
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun weChatLoginWithoutWeChatSaysSoAndTheMiniProgramReplyLogsIn() {
        val login = open(KtLoginActivity::class.java)
        login.findViewById<CheckBox>(R.id.cbCollection).isChecked = true
        tap(login, R.id.mStvWxLogin)
        // Without WeChat installed, the app only shows a toast. The reply below is fed in as if
        // WeChat had answered.
        assertEquals(com.melleno.ai.newbase.WxHelper.NO_WX, UserUi.toast())
        // WeChat answers through WXEntryActivity with the mini program's result
        val entry = open(WXEntryActivity::class.java)
        val resp = WXLaunchMiniProgram.Resp()
        // errCode 0 is the SDK's success code. extMsg carries the JSON the app reads for the path,
        // status and member data.
        resp.errCode = 0
        resp.extMsg = """{"path":"wechat_onekey_login","code":200,"data":{"id":"2","uuid":"wx-uuid-ajie"}}"""
        entry.onResp(resp)
        // The entry activity finishes after passing the reply on. The login screen finishes once
        // the login completes.
        assertTrue(entry.isFinishing)
        waitUntil("login") { heard.logins.isNotEmpty() }
        assertEquals(2, memberOf(token()))
        assertTrue(login.isFinishing)
    }

    @Test
    fun newPhoneRegistersWithInviteCodeAfterWeChatAuthorises() {
        val phone = "13712340001"
        val screen = open(BinDingPhoneActivity::class.java)
        val code = requestCode(screen, phone) // unregistered: the screen re-sends as a registration code
        type(screen, R.id.mEdtCode, code)
        tap(screen, R.id.mStvButLogin)
        val invite = open<BinDingInviteCodeActivity>(started(BinDingInviteCodeActivity::class.java))
        type(invite, R.id.mEdtInviteCode, "YG8888")
        // Once the invite code is typed, the screen looks up the inviting member and shows their
        // name.
        waitUntil("inviter") { text(invite, R.id.mStvInviteCodeName) == "小悦" }
        tap(invite, R.id.mStvInviteCodeBut)
        // Registration needs WeChat authorisation, which fails with a toast here, so the
        // authorisation reply is posted by hand.
        assertEquals("你还没有安装微信！", UserUi.toast())
        // the mini program's authorisation reply, as WXEntryActivity posts it
        val reply = GsonUtils.jsonToBean<KtPaymentCallbackEntity>(
            """{"path":"wechat_register","code":200,"data":{"uuid":"wx-new-4"}}""", KtPaymentCallbackEntity::class.java)!!
        // The invite screen continues registration when this event reaches it.
        EventBus.getDefault().post(reply)
        waitUntil("registration") { heard.logins.isNotEmpty() }
        val member = synchronized(server.state()) { server.state().members.first { it.phone == phone } }
        assertEquals(member.id, memberOf(token()))
        // The new member records member 1 as inviter and the uuid taken from the reply.
        assertEquals(1, member.inviterId)
        assertEquals("wx-new-4", member.wxUuid)
        assertTrue(invite.isFinishing)
    }

    @Test
    fun weChatUserWithoutAccountBindsAKnownPhone() {
        val login = open(KtLoginActivity::class.java)
        val reply = GsonUtils.jsonToBean<KtPaymentCallbackEntity>(
            """{"path":"wechat_onekey_login","code":200,"data":{"uuid":"wx-xiaomei"}}""", KtPaymentCallbackEntity::class.java)!!
        // A one-key login reply carrying a uuid but no member id leads to the phone-binding
        // screen, which receives the uuid as appletsCode.
        EventBus.getDefault().post(reply)
        val bind = open<KtRegisterActivity>(started(KtRegisterActivity::class.java))
        assertEquals("wx-xiaomei", bind.intent.getStringExtra("appletsCode"))
        val phone = "13900000002"
        // The code for the known phone is requested and typed in one step on the binding screen.
        type(bind, R.id.mEdtCode, requestCode(bind, phone))
        tap(bind, R.id.mStvButLogin)
        waitUntil("login") { heard.logins.isNotEmpty() }
        assertEquals(3, memberOf(token()))
        // The existing member for this phone (id 3) gets the uuid attached; the login above shows
        // no new member was created for it.
        assertEquals("wx-xiaomei", synchronized(server.state()) { server.state().members.first { it.phone == phone }.wxUuid })
        assertTrue(login.isFinishing && bind.isFinishing)
    }
}
