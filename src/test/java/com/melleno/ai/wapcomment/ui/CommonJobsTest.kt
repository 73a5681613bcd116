/*
 * Tests the VIP post detail, liking and unliking a post, the web page screen, and the orders
 * screen's more menu, with Backend.login run before each test. publishedPost creates a post
 * through ShopFixture and has the server approve it; detail opens the post and waits for its
 * title; collected reads the member's like state from the server under its lock. Like icons are
 * compared by their drawables' constant state, which matches for drawables loaded from the same
 * resource.
 */
package com.melleno.ai.wapcomment.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.daltevo.android.superapp.ui.KtMainActivity
import com.melleno.ai.wapcomment.R
import com.melleno.ai.wapshop.ui.order.KtMainOrderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.ShopFixture
import testsupport.waitUntil
import java.time.Duration

/** Common jobs of the base part: VIP post detail, like/unlike a post, web page, the "more" menu. */
@RunWith(RobolectricTestRunner::class)
class CommonJobsTest {
    private val launched = Launched()
    private val server get() = Backend.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.login()
    }

    @After
    fun tearDown() = launched.close()

    /** A job post by the seed member, published; returns its id. */
    private fun publishedPost(title: String): Int {
        // The image URL is built from the server's base URL, and urlList carries one image, which
        // the detail screen receives with the post.
        ShopFixture.call("POST", "vip/content/job", """{"titel":"$title","content":"$title 的详细内容","provName":"广东省","cityName":"深圳市",
            "keyWord":"兼职","position":"店员","contentFormat":0,"urlList":["${server.baseUrl()}standin-oss/seed/post1.png"]}""")
        // last picks the newest post with this title, so an older post with the same title cannot
        // supply the id.
        val id = synchronized(server.state()) { server.state().posts.last { it.titel == title }.id }
        // Approving with true makes the post published before the detail screen asks for it.
        server.reviewPost(id, true)
        return id
    }

    /** Opens the detail as KtUriJumpUtils.mJumpMessageInfo does and waits until the post is shown. */
    private fun detail(id: Int, title: String): KtMesInfoDetailsActivity {
        // The post id goes in the vipDetailsId extra.
        val a = launched.start(KtMesInfoDetailsActivity::class.java, Intent(app, KtMesInfoDetailsActivity::class.java).putExtra("vipDetailsId", id))
        waitUntil("post $id") { a.findViewById<TextView>(R.id.tvDetailsTitle).text.toString() == title }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the skeleton steps aside
        return a
    }

    /**
     * Reads member 1's collectedPosts on the server; these tests treat member 1 as the signed-in
     * member.
     */
    private fun collected(id: Int) = synchronized(server.state()) { server.state().members.first { it.id == 1 }.collectedPosts.contains(id) }

    private fun likeIcon(a: KtMesInfoDetailsActivity) = a.findViewById<TextView>(R.id.tvLike).compoundDrawables[1].constantState

    private fun icon(a: KtMesInfoDetailsActivity, res: Int) = ContextCompat.getDrawable(a, res)!!.constantState

    @Test
    fun postDetailShowsTheWholePostToItsReaderAndAShadedPreviewToGuests() {
        // nanoTime makes the title unique, so the waits and server lookups cannot match a post
        // from another test.
        val title = "详情测试" + System.nanoTime()
        val id = publishedPost(title)
        val a = detail(id, title)
        val shown = Screens.texts(a.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf(title, "$title 的详细内容", "广东省-深圳市", "兼职", "店员")))
        // The signed-in reader gets no shade over the content.
        assertEquals(View.GONE, a.findViewById<View>(R.id.vip_img_shade).visibility)
        Backend.logout()
        val guest = detail(id, title)
        assertEquals(View.VISIBLE, guest.findViewById<View>(R.id.vip_img_shade).visibility)
        // As a guest the shade is shown and the description is cut to two lines.
        assertEquals(2, guest.findViewById<TextView>(R.id.mStvMessageInfoPresent).maxLines)
    }

    @Test
    fun likeThenConfirmedUnlikeFlipTheServersCollectState() {
        val title = "喜欢测试" + System.nanoTime()
        val id = publishedPost(title)
        val a = detail(id, title)
        // The post starts unliked, so the icon is the nol drawable.
        assertEquals(icon(a, R.drawable.vipindex_icon_collect_nol), likeIcon(a))
        Screens.tap(a.findViewById<View>(R.id.tvLike))
        // Waits for both the server state and the icon, so a like recorded only on the screen or
        // only on the server does not pass.
        waitUntil("liked") { collected(id) && likeIcon(a) == icon(a, R.drawable.vipindex_icon_collect_sel) }
        Screens.tap(a.findViewById<View>(R.id.tvLike))
        waitUntil("unlike question") { Screens.dialog()?.let { Screens.texts(it.window!!.decorView).contains("确定要取消喜欢的内容吗？") } == true }
        // Showing the question changes nothing: the post stays collected until the confirm button
        // is tapped.
        assertTrue(collected(id))
        Screens.tap(Screens.dialog()!!.findViewById<View>(R.id.mStvDialogDefine))
        waitUntil("unliked") { !collected(id) && likeIcon(a) == icon(a, R.drawable.vipindex_icon_collect_nol) }
    }

    @Test
    fun webPageShowsItsTitleAndLoadsTheUrl() {
        val url = server.baseUrl() + "initData/clause/userService.html"
        val intent = Intent(app, KtBaseWebActivity::class.java).putExtra("webUrl", url).putExtra("webTitle", "用户服务协议")
        val a = launched.start(KtBaseWebActivity::class.java, intent)
        assertTrue(Screens.texts(a.window.decorView).contains("用户服务协议"))
        // lastLoadedUrl is the Robolectric shadow's record of the loadUrl call, so the test checks
        // the requested URL, not a fetched page.
        assertEquals(url, shadowOf(a.findViewById<WebView>(R.id.mWebViewBaseUrl)).lastLoadedUrl)
    }

    @Test
    fun moreMenuOpensMessagesMallAndCart() {
        // The main screen is started first so the menu's route has a running instance to receive
        // it, and its pager is kept to read the selected tab.
        val main = launched.start(KtMainActivity::class.java)
        val tab = main.findViewById<ViewPager>(com.daltevo.android.superapp.R.id.viewPager)
        val orders = launched.start(KtMainOrderActivity::class.java)
        // Drops the starts recorded so far, so nextStartedActivity returns only what the menu
        // opens.
        shadowOf(app).clearNextStartedActivities()
        val more = orders.findViewById<View>(R.id.mImgRightMoreOperations)
        // Each choice reopens the popup, checks it is showing, taps the item, checks the popup
        // closed, and then returns the intent it started.
        fun choose(id: Int): Intent {
            Screens.tap(more)
            val popup = shadowOf(app).latestPopupWindow
            assertTrue(popup.isShowing)
            Screens.tap(popup.contentView.findViewById<View>(id))
            assertTrue(!popup.isShowing)
            return shadowOf(app).nextStartedActivity
        }
        val messages = choose(R.id.pop_computer)
        assertEquals("SessionActivity", messages.action)
        // The package manager resolves the action to this activity, so the intent reaches it
        // without naming the class.
        assertEquals("com.cn.quarovan.activity.SessionActivity", app.packageManager.resolveActivity(messages, 0)!!.activityInfo.name)
        val mall = choose(R.id.pop_financial)
        assertEquals("weiaipin://routing:8888/main", mall.data.toString())
        // singleTask: the running main screen gets the route in onNewIntent and shows the tab asked for
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.resolveActivity(mall, 0)!!.activityInfo.launchMode)
        // Delivers the route to the running main screen through onNewIntent, which moves its pager
        // to tab 1.
        launched.newIntent(main, mall)
        assertEquals(1, tab.currentItem)
        launched.newIntent(main, choose(R.id.pop_manage))
        // The third menu item routes to tab 3.
        assertEquals(3, tab.currentItem)
    }
}
