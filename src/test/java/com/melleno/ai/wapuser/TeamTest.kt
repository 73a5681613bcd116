/*
 * Checks the team screens against the test server. Each test points the app at the server, logs
 * the seed member in, drives the activities through UserUi, and waits for network replies to reach
 * the views. The first test derives the expected fan count from the server's own state. The second
 * test searches, taps a result, and opens the details screen with the intent the app itself
 * produced.
 */
package com.melleno.ai.wapuser

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.melleno.ai.wapuser.UserUi.open
import com.melleno.ai.wapuser.UserUi.row
import com.melleno.ai.wapuser.UserUi.rows
import com.melleno.ai.wapuser.UserUi.started
import com.melleno.ai.wapuser.UserUi.tap
import com.melleno.ai.wapuser.UserUi.text
import com.melleno.ai.wapuser.team.KtMyTeamActivity
import com.melleno.ai.wapuser.team.KtSearchMyTeamActivity
import com.melleno.ai.wapuser.team.details.KtFansDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import testsupport.Backend
import testsupport.waitUntil

/** The member's team, searching it and a fan's details (member 13800000000, invited by 阿杰). */
@RunWith(RobolectricTestRunner::class)
class TeamTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = Backend.use()
        Backend.login()
    }

    @After
    fun tearDown() = UserUi.closeAll()

    @Test
    fun teamShowsInviterMyCodeAndFans() {
        // The state is locked because server threads change it. The count covers members with
        // inviterId 1, the id the fixtures use for the logged-in member.
        val fans = synchronized(server.state()) { server.state().members.count { it.inviterId == 1 } }
        val screen = open(KtMyTeamActivity::class.java)
        waitUntil("team") { text(screen, R.id.tvInviteName) == "阿杰" && text(screen, R.id.tv_code) == "YG8888" }
        waitUntil("fans count") { text(screen, R.id.tvFansCount) == "我的粉丝($fans)" }
        // row waits for the list to load and fails on timeout, so this line asserts the fan is
        // listed.
        row(screen.findViewById(R.id.ktRecyclerView), "13900000002")
        tap(screen, R.id.mLinFansInfoDetails)
        assertEquals(2, started(KtFansDetailsActivity::class.java).getIntExtra("id", 0))
    }

    @Test
    fun teamSearchFindsAFanWhoseDetailsOpen() {
        val search = open(KtSearchMyTeamActivity::class.java)
        // Setting the text alone starts nothing. The search runs on the editor's search action.
        search.findViewById<EditText>(R.id.edtKekWord).apply { setText("小美") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<android.view.View>(R.id.mCustomRecyclerView)
        tap(row(list, "13900000002"))
        assertTrue(rows(list).none { r -> r.contains("13900000003") })
        val intent = started(KtFansDetailsActivity::class.java)
        assertEquals(3, intent.getIntExtra("id", 0))
        // open(intent) takes the activity class from the intent's component.
        val fan = open<KtFansDetailsActivity>(intent)
        waitUntil("fan") { text(fan, R.id.tvDetailsPhone) == "13900000002" }
        assertEquals("加入时间：2026-10-03 09:00:00", text(fan, R.id.tvDetailsTime))
    }
}
