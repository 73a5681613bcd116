/*
 * Drives the review screens under Robolectric and checks both the screens and the server-side
 * records that ShopFixture reads back. Each test seeds an order through ShopFixture, either
 * received or already reviewed. It then starts a screen through the shared Launched instance and
 * acts on views by id or by visible text. Finally it asserts on the stored review or order and on
 * the intents that started matches. setUp logs in before every test, and tearDown closes Launched
 * after each one, so open activities are not carried from one test to the next.
 */
package com.melleno.ai.wapshop.ui.evaluate

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.evaluate.details.KtEvaluateDetailsActivity
import com.melleno.ai.wapshop.ui.evaluate.success.KtEvaluateSuccessActivity
import com.melleno.ai.wapshop.ui.order.evaluatecore.KtOrderEvaluateCoreActivity
import com.melleno.ai.wapshop.ui.order.submit.KtAddSubmitEvaluationActivity
import com.melleno.ai.wapshop.ui.order.submit.KtSubmitEvaluationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import testsupport.started
import testsupport.waitUntil
import java.time.Duration

/** Review an order, review details and delete, follow-up review, review done page, review centre. */
@RunWith(RobolectricTestRunner::class)
class EvaluateTest {
    /**
     * Every start and next call in this class goes through this one instance, and tearDown closes
     * it after each test.
     */
    private val launched = Launched()
    /**
     * This is a getter, so each intent is built with whatever application Robolectric has set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before every test, so the screens and fixture calls act as a logged-in member.
        Backend.login()
    }

    @After
    fun tearDown() = launched.close()

    /**
     * True when Screens.find locates the text anywhere under the window's decor view. Tests use it
     * both to wait for a load and to check that a text has gone.
     */
    private fun shows(a: android.app.Activity, text: String) = Screens.find(a.window.decorView, text) != null

    /**
     * Opens the review details for orderId with appraiseId 0 and evaluateType 1, and returns only
     * once the stored review's info text shows on screen. The !! inside the wait fails if the
     * fixture holds no review for the order, so call this only after ShopFixture.reviewed.
     */
    private fun reviewDetails(orderId: Int): KtEvaluateDetailsActivity {
        val a = launched.start(KtEvaluateDetailsActivity::class.java, Intent(app, KtEvaluateDetailsActivity::class.java)
            .putExtra("appraiseId", 0).putExtra("orderId", orderId).putExtra("evaluateType", 1))
        waitUntil("review shown") { shows(a, ShopFixture.review(orderId)!!.info) }
        return a
    }

    @Test
    fun reviewAReceivedOrder() {
        // Seeds a received order for SKU 1013; the wait below expects its line to show as 每日坚果礼盒.
        val orderId = ShopFixture.received(1013)
        val a = launched.start(KtSubmitEvaluationActivity::class.java, Intent(app, KtSubmitEvaluationActivity::class.java).putExtra("orderId", orderId))
        waitUntil("line to review") { shows(a, "每日坚果礼盒") }
        // Lays out the whole window before the form's edit text and submit button are used.
        Screens.layout(a.window.decorView)
        a.findViewById<EditText>(R.id.mEdtCommentsContent).setText("坚果很新鲜")
        a.findViewById<View>(R.id.mStvSubmit).performClick()

        waitUntil("review stored") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the form submits 0.5 s after its upload step
            ShopFixture.review(orderId) != null
        }
        // Only read after the wait above has seen a stored review, so the !! cannot fail here.
        val review = ShopFixture.review(orderId)!!
        assertEquals("坚果很新鲜", review.info)
        // The test never touches the star rating, so 5 is the value the form sends when the stars
        // are left alone.
        assertEquals(5, review.productStar)
        // Submitting also marks the order itself as reviewed, not only the review record.
        assertEquals(1, ShopFixture.order(orderId).isAppraise)
        // started returns the recorded intent whose component is the success page. That page must
        // receive the same orderId and productType 2, the extras reviewDonePageLeadsToTheReview
        // opens it with.
        val done = started { it.component?.className == KtEvaluateSuccessActivity::class.java.name }
        assertEquals(orderId, done.getIntExtra("orderId", 0))
        assertEquals(2, done.getIntExtra("productType", 0))
    }

    @Test
    fun reviewDetailsShowAndDeleteTheReview() {
        // Seeds an order for SKU 1015 that already has a stored review with this text.
        val orderId = ShopFixture.reviewed(1015, "曲奇香脆")
        val a = reviewDetails(orderId)
        assertTrue(shows(a, "黄油曲奇") && shows(a, "小悦"))
        Screens.click(a.window.decorView, "删除")
        // Deletion only goes ahead after the dialog is confirmed.
        Screens.confirmDialog()
        waitUntil("review deleted") { ShopFixture.review(orderId) == null }
        // Checked after the server wait, so this shows the screen itself reacted to the deletion
        // and not only the server.
        waitUntil("review removed from screen") { !shows(a, "曲奇香脆") }
    }

    @Test
    fun followUpReview() {
        val orderId = ShopFixture.reviewed(1015, "第一次评价")
        // The 追评 action on the details screen opens the follow-up form, which launched.next then
        // returns.
        Screens.click(reviewDetails(orderId).window.decorView, "追评")
        val add = launched.next(KtAddSubmitEvaluationActivity::class.java)
        waitUntil("reviewed goods shown") { shows(add, "黄油曲奇") }
        add.findViewById<EditText>(R.id.mEdtCommentsContent).setText("用了一周还不错")
        add.findViewById<View>(R.id.mStvSubmit).performClick()
        // The follow-up text is stored in addInfo, separate from the first review's info.
        waitUntil("follow-up stored") { ShopFixture.review(orderId)!!.addInfo == "用了一周还不错" }
        // Only a matching success-page intent is required here; its extras are checked in
        // reviewAReceivedOrder.
        started { it.component?.className == KtEvaluateSuccessActivity::class.java.name }
    }

    @Test
    fun reviewDonePageLeadsToTheReview() {
        val orderId = ShopFixture.reviewed(1015, "不错")
        // Opens the success page directly, with the same extras the submit form passes to it.
        val a = launched.start(KtEvaluateSuccessActivity::class.java, Intent(app, KtEvaluateSuccessActivity::class.java)
            .putExtra("productType", 2).putExtra("orderId", orderId))
        assertTrue(shows(a, "评价成功"))
        val recommended = a.findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView)
        // The page is expected to load a non-empty recommended list.
        waitUntil("recommended goods") { recommended.adapter!!.itemCount > 0 }

        Screens.click(a.window.decorView, "查看评价")
        // 查看评价 must open the details with the order's id and evaluateType 1, the same extras
        // reviewDetails uses.
        val details = started { it.component?.className == KtEvaluateDetailsActivity::class.java.name }
        assertEquals(orderId, details.getIntExtra("orderId", 0))
        assertEquals(1, details.getIntExtra("evaluateType", 0))
    }

    @Test
    fun reviewCentreListsOrdersToReview() {
        val orderId = ShopFixture.received(1014)
        // The review centre is started without extras.
        val a = launched.start(KtOrderEvaluateCoreActivity::class.java)
        // The centre holds more than one KtOrderEvaluateFragment. Only the resumed one is the page
        // on screen, so its list is the one read; first throws if none is resumed.
        val page = a.supportFragmentManager.fragments
            .filterIsInstance<com.melleno.ai.wapshop.ui.order.evaluatecore.KtOrderEvaluateFragment>().first { it.isResumed }.requireView()
        val list = page.findViewById<KtCustomRecyclerView>(R.id.customRecycler)
        // Each check lays the window out so the recycler has children before row 0 is read. The
        // wait passes once the top row shows the seeded order.
        waitUntil("top row") {
            Screens.layout(list.rootView)
            list.recyclerView.getChildAt(0)?.let { Screens.texts(it).contains("每日坚果礼盒") } == true
        }
        Screens.click(list.recyclerView.getChildAt(0), "评价")
        val submit = started { it.component?.className == KtSubmitEvaluationActivity::class.java.name }
        assertEquals(orderId, submit.getIntExtra("orderId", 0))
        // Tapping 评价 only opens the form, so no review may exist yet.
        assertNull(ShopFixture.review(orderId))
    }
}
