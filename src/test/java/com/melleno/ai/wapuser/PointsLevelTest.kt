/*
 * Checks the points page, the privilege level cards with zone unlocking, and the prerogative page
 * for member 1, each against values read from the server. me runs a lambda on member 1 under the
 * state lock, both to read fields and to preset them before a screen opens. Level cards are
 * scrolled into view and laid out one at a time before their texts are read, since a RecyclerView
 * only binds holders near its visible range.
 */
package com.melleno.ai.wapuser

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleno.ai.wapuser.UserUi.open
import com.melleno.ai.wapuser.UserUi.row
import com.melleno.ai.wapuser.UserUi.started
import com.melleno.ai.wapuser.UserUi.tap
import com.melleno.ai.wapuser.UserUi.text
import com.melleno.ai.wapuser.integral.KtIntegralRuleActivity
import com.melleno.ai.wapuser.integral.KtMyIntegralActivity
import com.melleno.ai.wapuser.level.KtMyPrerogativeActivity
import com.melleno.ai.wapuser.level.KtPrivilegeLevelActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** Points and their rules, privilege levels with zone unlocking, the prerogative page (member 13800000000). */
@RunWith(RobolectricTestRunner::class)
class PointsLevelTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = Backend.use()
        Backend.login()
    }

    @After
    fun tearDown() = UserUi.closeAll()

    /**
     * Throws if member 1 is missing. The lambda's result is returned, so the same helper serves
     * for reads and writes.
     */
    private fun <T> me(read: (Model.Member) -> T): T = synchronized(server.state()) { read(server.state().members.first { it.id == 1 }) }

    /**
     * compoundDrawables[1] is the top drawable. The tests treat its presence as the zone's
     * unlocked icon.
     */
    private fun zoneIcon(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).compoundDrawables[1]

    @Test
    fun pointsShowTotalsAndHistoryAndLinkTheRules() {
        val screen = open(KtMyIntegralActivity::class.java)
        // The screen counts as loaded when its current points match the server's. The lifetime
        // total and one history row are then checked.
        waitUntil("points") { text(screen, R.id.tv_now_int) == me { it.userIntegral }.toString() }
        assertEquals(me { it.userAllIntegral }.toString(), text(screen, R.id.tv_his_int))
        row(screen.findViewById(R.id.ktRecyclerView), "+1205 购物获得积分")
        tap(screen, R.id.mTvRightMoreOperations)
        val rules = open<KtIntegralRuleActivity>(started(KtIntegralRuleActivity::class.java))
        assertTrue(Screens.texts(rules.window.decorView).contains("积分规则"))
    }

    @Test
    fun levelCardsShowProgressAndAZoneIsUnlockedWithPoints() {
        // 4000 points: level 3 in the server's level table (3000 for level 3, 6000 for level 4)
        me { it.unlockArea.remove(1); it.userAllIntegral = 4000; if (it.userIntegral < 5000) it.userIntegral = 12000 }
        // Zone 1 was taken out of the unlocked set and the balance raised to at least 5000 so the
        // unlock can be paid. The balance is kept for the final check.
        val points = me { it.userIntegral }
        val screen = open(KtPrivilegeLevelActivity::class.java)
        val cards = screen.findViewById<RecyclerView>(R.id.recyclerViewLevel)
        // The server's level table yields five cards.
        waitUntil("level cards") { cards.adapter!!.itemCount == 5 }
        fun card(i: Int): List<String> {
            // Scrolling and then laying out creates the holder at position i. Without this,
            // findViewHolderForAdapterPosition returns null for cards off screen.
            cards.scrollToPosition(i)
            Screens.layout(screen.window.decorView)
            return Screens.texts(cards.findViewHolderForAdapterPosition(i)!!.itemView)
        }
        // Card 2 is reached at 4000 of 3000, and card 3 is not at 4000 of 6000.
        assertEquals(listOf("黄金会员", "VIP3", "已达成", "4000/3000"), card(2))
        assertEquals(listOf("钻石会员", "VIP4", "未达成", "4000/6000"), card(3))
        assertEquals("求职招聘", text(screen, R.id.tvJobRecruitment)) // unlocked before
        assertNotNull(zoneIcon(screen, R.id.tvJobRecruitment))
        // A zone without the icon is locked, and tapping it asks to spend points on it.
        assertNull(zoneIcon(screen, R.id.tvUsedCar))
        tap(screen, R.id.tvUsedCar)
        UserUi.confirm("确定要花费5000积分解锁二手车吗？")
        waitUntil("unlocked") { zoneIcon(screen, R.id.tvUsedCar) != null }
        assertTrue(me { it.unlockArea.contains(1) })
        // The unlock costs exactly 5000: with 12000 points beforehand, 7000 remain.
        assertEquals(points - 5000, me { it.userIntegral })
    }

    @Test
    fun prerogativeShowsTheTeamsShopCount() {
        // Team size is the number of members whose inviter is member 1, counted before any screen
        // opens.
        val team = synchronized(server.state()) { server.state().members.count { it.inviterId == 1 } }
        val level = open(KtPrivilegeLevelActivity::class.java)
        // The prerogative entry appears only for star members, and only after the level data has
        // loaded.
        waitUntil("star member entry") { level.findViewById<View>(R.id.mMyPrerogative).visibility == View.VISIBLE }
        tap(level, R.id.mMyPrerogative)
        val screen = open<KtMyPrerogativeActivity>(started(KtMyPrerogativeActivity::class.java))
        waitUntil("shop count") { text(screen, R.id.tvShopCount) == team.toString() }
    }
}
