/*
 * Checks the delivery-address list and the add and edit screen against member 1's address records
 * on the server. These tests open screens through UserUi helpers and take the server from
 * Backend.use(), seeding records directly with address(). Heard is registered in setUp and
 * unregistered in tearDown, and collects the addresses the list hands back when it is opened for a
 * caller. Each test uses its own ids and names, so records left by other tests never match mine or
 * row.
 */
package com.melleno.ai.wapuser

import android.content.Intent
import android.net.Uri
import android.view.View
import com.melleno.ai.wapuser.UserUi.open
import com.melleno.ai.wapuser.UserUi.row
import com.melleno.ai.wapuser.UserUi.rows
import com.melleno.ai.wapuser.UserUi.started
import com.melleno.ai.wapuser.UserUi.tap
import com.melleno.ai.wapuser.UserUi.text
import com.melleno.ai.wapuser.UserUi.type
import com.melleno.ai.wapuser.address.KtModifyAddressActivity
import com.melleno.ai.wapuser.address.KtReceivingSiteActivity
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
import testsupport.Screens
import testsupport.waitUntil

/** The member's delivery addresses (member 13800000000). */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    /**
     * Assigned in setUp before login, so every helper below reads the server in use for this test.
     */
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

    /**
     * Returns member 1's first address with that nickname, or null if there is none; read under
     * the state lock.
     */
    private fun mine(name: String): Model.Address? = synchronized(server.state()) { server.state().addresses.firstOrNull { it.memberId == 1 && it.nickName == name } }

    /** An address of member 1 as the server holds it. */
    private fun address(id: Int, name: String, default: Boolean): Model.Address = synchronized(server.state()) {
        val a = Model.Address()
        a.id = id; a.memberId = 1; a.defaults = if (default) 1 else 0; a.nickName = name; a.tel = "13800000000"
        a.prov = "440000"; a.city = "440300"; a.area = "440305"; a.provName = "广东省"; a.cityName = "深圳市"; a.areaName = "南山区"; a.address = "科技园$id"
        // Removing any record with this id before adding keeps ids unique in the list.
        server.state().addresses.removeIf { it.id == id }
        server.state().addresses.add(a)
        a
    }

    private fun list(a: KtReceivingSiteActivity): View = a.findViewById(R.id.recyclerViewAddress)

    private fun badgeShown(row: View) = row.findViewById<View>(R.id.mStvDefault).visibility == View.VISIBLE

    @Test
    fun addressRoutePicksTheTappedAddressForTheCaller() {
        address(71101, "收件人G11", false)
        // Opens the list through its routing URI. With addressType 1 it acts as a picker, so
        // tapping a row hands that address back and finishes.
        val route = Intent(Intent.ACTION_VIEW, Uri.parse("weiaipin://routing:8888/address")).putExtra("addressType", 1)
        val screen = open<KtReceivingSiteActivity>(route)
        val row = row(list(screen), "收件人G11")
        // Province, city and area names are joined by two spaces, followed by the street text; for
        // example id 71101 gives 科技园71101.
        assertTrue(Screens.texts(row).contains("广东省  深圳市  南山区  科技园71101"))
        assertTrue(!badgeShown(row))
        tap(row)
        // Exactly one address must have been handed back, and it must be the tapped one.
        assertEquals(listOf(71101), heard.addresses.map { it.id })
        assertTrue(screen.isFinishing)
    }

    @Test
    fun newAddressIsAddedThenEdited() {
        val screen = open(KtReceivingSiteActivity::class.java)
        tap(screen, R.id.mStvNewAddress)
        // started returns the intent the list fired for the add screen, and open then starts that
        // screen.
        val add = open<KtModifyAddressActivity>(started(KtModifyAddressActivity::class.java))
        type(add, R.id.et_name, "收件人G12")
        type(add, R.id.et_phone, "13811112222")
        type(add, R.id.et_details, "长安街1号")
        tap(add, R.id.tv_province)
        // Accepts the picker's default selection. The test expects it to be 北京市 北京市 东城区, saved as
        // codes 110000, 110100 and 110101.
        UserUi.confirmPicker()
        assertEquals("北京市 北京市 东城区", text(add, R.id.tv_province))
        tap(add, R.id.tv_next)
        waitUntil("added") { add.isFinishing }
        val saved = mine("收件人G12")!!
        assertEquals(listOf("13811112222", "110000", "110100", "110101", "长安街1号"), listOf(saved.tel, saved.prov, saved.city, saved.area, saved.address))
        val row = row(list(screen), "收件人G12")
        assertTrue("a new address that is not the default shows no default badge", !badgeShown(row))
        tap(row.findViewById<View>(R.id.tv_modify))
        val edit = open<KtModifyAddressActivity>(started(KtModifyAddressActivity::class.java))
        assertEquals("长安街1号", text(edit, R.id.et_details))
        type(edit, R.id.et_details, "长安街2号")
        tap(edit, R.id.tv_next)
        // The edit is saved to the same record, so it is still found under the same nickname.
        waitUntil("edited") { mine("收件人G12")!!.address == "长安街2号" }
        row(list(screen), "长安街2号")
    }

    @Test
    fun deletedAddressLeavesListAndServer() {
        address(71301, "收件人G13", false)
        val screen = open(KtReceivingSiteActivity::class.java)
        tap(row(list(screen), "收件人G13").findViewById<View>(R.id.tv_delete))
        UserUi.confirm("确定要删除该地址吗？")
        waitUntil("deleted") { mine("收件人G13") == null }
        // rows gives each row's texts; the wait passes once no row contains the name.
        waitUntil("row gone") { rows(list(screen)).none { r -> r.any { it.contains("收件人G13") } } }
    }

    @Test
    fun tappedAddressBecomesTheOnlyDefault() {
        // Clears every default of member 1 first, so only the seeded record holds the default.
        synchronized(server.state()) { server.state().addresses.filter { it.memberId == 1 }.forEach { it.defaults = 0 } }
        address(71401, "收件人G14甲", true)
        address(71402, "收件人G14乙", false)
        val screen = open(KtReceivingSiteActivity::class.java)
        assertTrue(badgeShown(row(list(screen), "收件人G14甲")))
        assertTrue(!badgeShown(row(list(screen), "收件人G14乙")))
        tap(row(list(screen), "收件人G14乙").findViewById<View>(R.id.tv_selector))
        waitUntil("default saved") { mine("收件人G14乙")!!.defaults == 1 }
        // Checked as != 1 rather than == 0, so the test only requires that the old address is no
        // longer the default.
        assertTrue(mine("收件人G14甲")!!.defaults != 1)
        // The badge must move on screen as well, and not only on the server.
        waitUntil("badge moved") { badgeShown(row(list(screen), "收件人G14乙")) && !badgeShown(row(list(screen), "收件人G14甲")) }
    }
}
