/*
 * Checks, logged out, that the main screen's home tab and VIP zone tab list the posts the backend
 * holds. tab opens a fresh main screen, switches it with the bottom bar and returns the view of
 * the fragment the pager then shows. published counts the server's status 2 posts, optionally of
 * one type, and each list's row count must equal that count capped at 20. rowText climbs from a
 * found text to its list row to read a sibling field.
 */
package com.daltevo.android.superapp.ui.fragment

import android.os.Looper
import android.view.View
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.KtMainActivity
import com.flyco.tablayout.SlidingTabLayout
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.ui.KtMesInfoDetailsActivity
import com.melleno.ai.wapcomment.widget.NoScrollViewPages
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.started
import testsupport.waitUntil

/** The home list and the VIP zone (the main screen's tabs 0 and 2) with its sub-tabs (job, used-car, friends lists of the seeded posts). */
@RunWith(RobolectricTestRunner::class)
class HomeVipTest {
    private val launched = Launched()

    @Before
    fun setUp() {
        Backend.use()
        Backend.logout()
    }

    @After
    fun tearDown() = launched.close()

    /** The main screen, switched by its bottom bar to the tab [button] opens; returns the view of that tab's fragment. */
    private fun tab(button: Int): View {
        val main = launched.start(KtMainActivity::class.java)
        main.findViewById<View>(button).performClick()
        // Idling lets the tab switch finish so the current fragment has a view for requireView.
        shadowOf(Looper.getMainLooper()).idle()
        val pager = main.findViewById<NoScrollViewPages>(R.id.viewPager)
        return (pager.adapter as BaseViewPageAdapter).getItem(pager.currentItem).requireView()
    }

    private fun published(type: Int? = null) = synchronized(Backend.server.state()) {
        // type null counts every type; published(1) counts only used-car posts, as the zone loop
        // passes its tab index.
        Backend.server.state().posts.count { it.status == 2 && (type == null || it.type == type) }
    }

    @Test
    fun homeListsThePublishedPostsAndOpensOne() {
        val root = tab(R.id.index_bottom_bar_home)
        val list = root.findViewById<KtCustomRecyclerView>(R.id.mRecyclerView)
        waitUntil("home rows") { Screens.find(list, "招聘兼职店员") != null }
        // The home list holds the published total, capped at 20 rows.
        assertEquals(minOf(20, published()), (list.adapter as RecyclerArrayAdapter<*>).count)
        assertEquals("深圳市", rowText(Screens.find(list, "招聘兼职店员")!!, R.id.tvVideoPosition))
        Screens.clickRow(list, "招聘兼职店员")
        val open = started { it.component?.className == KtMesInfoDetailsActivity::class.java.name }
        // The row hands its post id to the details screen; this seeded post has id 6.
        assertEquals(6, open.getIntExtra("vipDetailsId", -1))
    }

    @Test
    fun vipZoneSubTabsListJobsCarsAndFriends() {
        val root = tab(R.id.tab_vip)
        val tabs = root.findViewById<SlidingTabLayout>(R.id.tabLayout)
        assertEquals(listOf("求职招聘", "二手车", "交友"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        val pager = root.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        val zones = listOf(
            Triple(R.id.jobCustomRecycler, listOf("招聘兼职店员", "求职：平面设计师", "招聘前端开发工程师"), "SUV 低里程转让"),
            Triple(R.id.mUsedCarRecycler, listOf("SUV 低里程转让", "2019款轿车 个人一手出售"), "周末爬山找搭子"),
            Triple(R.id.friendsCustomRecycler, listOf("周末爬山找搭子"), "招聘兼职店员"))
        for ((i, zone) in zones.withIndex()) {
            (tabs.getTitleView(i).parent as View).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(i, pager.currentItem)
            // The selected title is 17 sp, converted to pixels with scaledDensity and allowed 0.5
            // px of error.
            assertEquals(17f * root.resources.displayMetrics.scaledDensity, tabs.getTitleView(i).textSize, 0.5f)
            val list = root.findViewById<KtCustomRecyclerView>(zone.first)
            waitUntil("zone $i rows") { zone.second.all { Screens.find(list, it) != null } }
            assertEquals(minOf(20, published(i)), (list.adapter as RecyclerArrayAdapter<*>).count)
            // The third element is a title from another zone that must be absent from this one.
            assertNull(Screens.find(list, zone.third))
        }
        Screens.find(root.findViewById(R.id.mUsedCarRecycler), "SUV 低里程转让")!!.let { assertEquals("15.5", rowText(it, R.id.tvUsedCarPrice)) }
    }

    /** The text of view [id] in the same list row as [v]. */
    private fun rowText(v: View, id: Int): String {
        var row = v
        // Climbs until the view whose parent is the RecyclerView, which is the row itself.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        return row.findViewById<android.widget.TextView>(id).text.toString()
    }
}
