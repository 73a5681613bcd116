/*
 * Checks the main screen's mine tab logged out, then after a phone login by SMS code, reading the
 * same fragment view throughout. Logged out, the settings icon opens the login screen; the
 * agreement box is checked before the phone login, and the code comes from the server's SMS record
 * for that number. Afterwards the header must show member 1's nickname, points and invite code,
 * and the same icon opens settings.
 */
package com.daltevo.android.superapp.ui.fragment.mine

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.KtMainActivity
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.widget.NoScrollViewPages
import com.melleno.ai.wapuser.KtLoginActivity
import com.melleno.ai.wapuser.UserUi
import com.melleno.ai.wapuser.binding.BinDingPhoneActivity
import com.melleno.ai.wapuser.setup.KtSetUpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Backend
import testsupport.waitUntil

/** The main screen's mine tab, logged out and after a login by SMS code. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    @Before
    fun setUp() {
        Backend.use()
        Backend.logout()
        UserUi.grantPermissions()
    }

    @After
    fun tearDown() = UserUi.closeAll()

    @Test
    fun mineTabAsksToLogInThenShowsTheMemberAndOpensSettings() {
        val main = UserUi.open(KtMainActivity::class.java)
        UserUi.tap(main, R.id.index_bottom_bar_me)
        val pager = main.findViewById<NoScrollViewPages>(R.id.viewPager)
        val root = (pager.adapter as BaseViewPageAdapter).getItem(pager.currentItem).requireView()
        // Reads from root, which stays the same fragment view, so after login it shows the
        // refreshed header.
        fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
        assertEquals("登录/注册", text(R.id.tvMineNickName))
        UserUi.tap(root.findViewById<View>(R.id.mImgMineSetUp))

        val login = UserUi.open<KtLoginActivity>(UserUi.started(KtLoginActivity::class.java))
        // The agreement box is checked before the phone login is tapped.
        login.findViewById<CheckBox>(R.id.cbCollection).isChecked = true
        UserUi.tap(login, R.id.mStvPhoneLogin)
        val phone = UserUi.open<BinDingPhoneActivity>(UserUi.started(BinDingPhoneActivity::class.java))
        UserUi.type(phone, R.id.mEdtPhone, "13800000000")
        UserUi.tap(phone, R.id.mStvSendCode)
        // The send button's label leaves 获取验证码 when the code request has gone through.
        waitUntil("code sent") { UserUi.text(phone, R.id.mStvSendCode) != "获取验证码" }
        // Reads the code the server recorded for that number instead of receiving an SMS.
        UserUi.type(phone, R.id.mEdtCode, Backend.server.lastSmsCode("13800000000")!!)
        UserUi.tap(phone, R.id.mStvButLogin)

        val me = synchronized(Backend.server.state()) { Backend.server.state().members.first { it.id == 1 } }
        // Waits for the invite code, then checks name and points against member 1's stored row.
        waitUntil("member header") { text(R.id.tvMineInviteCode) == "邀请码：YG8888" }
        assertEquals(me.nickName, text(R.id.tvMineNickName))
        assertEquals(me.userIntegral.toString(), text(R.id.tvMineIntegral))
        UserUi.tap(root.findViewById<View>(R.id.mImgMineSetUp))
        UserUi.started(KtSetUpActivity::class.java)
    }
}
