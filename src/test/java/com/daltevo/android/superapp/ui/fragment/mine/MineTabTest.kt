package com.daltevo.android.superapp.ui.fragment.mine

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapuser.KtLoginActivity
import com.melleno.ai.wapuser.UserUi
import com.melleno.ai.wapuser.setup.KtSetUpActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Backend
import testsupport.waitUntil

/** G6: the mine tab, logged out and after a login. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    @Before
    fun setUp() {
        Backend.use()
        Backend.logout()
    }

    @After
    fun tearDown() = UserUi.closeAll()

    @Test
    fun g6_mineTabAsksToLogInThenShowsTheMemberAndOpensSettings() {
        val host = UserUi.open(AppCompatActivity::class.java)
        val mine = KtMineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        val root = mine.requireView()
        fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
        assertEquals("登录/注册", text(R.id.tvMineNickName))
        UserUi.tap(root.findViewById<View>(R.id.mImgMineSetUp))
        UserUi.started(KtLoginActivity::class.java)

        val token = Backend.login()
        EventBus.getDefault().post(LocalLoginEvent(token))
        val me = synchronized(Backend.server.state()) { Backend.server.state().members.first { it.id == 1 } }
        waitUntil("member header") { text(R.id.tvMineInviteCode) == "邀请码：YG8888" }
        assertEquals(me.nickName, text(R.id.tvMineNickName))
        assertEquals(me.userIntegral.toString(), text(R.id.tvMineIntegral))
        UserUi.tap(root.findViewById<View>(R.id.mImgMineSetUp))
        UserUi.started(KtSetUpActivity::class.java)
    }
}
