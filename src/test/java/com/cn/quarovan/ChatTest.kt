/*
 * Drives the chat screen under Robolectric against an IM client whose messages, receipts and
 * network state the tests set. setUp logs in and keeps the account in me, chat starts the screen
 * through screens, and tearDown turns the network back on and calls screens.close(). Screen
 * updates arrive asynchronously, so assertions wait with waitUntil. They then read either the
 * screen (Im.has, rows) or the partner's side of the session (Im.partnerSession). n is appended to
 * partner names and texts so one run's messages are unlikely to match another's.
 */
package com.cn.quarovan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.MediaStore
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cn.quarovan.activity.ChatActivity
import com.cn.quarovan.attachment.OrderAttachment
import com.cn.quarovan.attachment.ShopAttachment
import com.cn.quarovan.custom.Order
import com.cn.quarovan.custom.Shop
import com.daltevo.android.superapp.im.R
import com.melleno.ai.wapcomment.widget.bigpicture.view.KtImagePreviewActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.started
import testsupport.waitUntil
import java.io.File

/** The chat screen: history and receipts, sending text / images / cards, resend, the partner's shop, taps on messages. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * Screens started through chat are registered here so tearDown can close them.
     */
    private val screens = Launched()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var me: String
    private val n = System.nanoTime() % 100000

    @Before
    fun setUp() {
        // Runs before any screen opens, because chat screens and the delivered messages use me.
        me = Im.login()
    }

    @After
    fun tearDown() {
        // Runs even when a test that cut the network fails midway, so the next test starts online.
        NIMClient.setNetworkAvailable(true)
        screens.close()
    }

    /**
     * extra lets a test add intent extras such as a shop or an order before the screen starts.
     */
    private fun chat(partner: String, title: String = "对方", extra: (Intent) -> Unit = {}): ChatActivity {
        val i = Intent(app, ChatActivity::class.java).putExtra("fromAccount", partner).putExtra("title", title)
        extra(i)
        return screens.start(ChatActivity::class.java, i)
    }

    /**
     * The item count of the message list's adapter, which the tests equate with the number of
     * messages.
     */
    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount

    private fun type(a: Activity, text: String) {
        val input = a.findViewById<EditText>(R.id.et_input)
        input.setText(text)
        // Fires the screen's editor-action handling, as the keyboard's send key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
    }

    /** The permission result comes through the main looper; then the screen starts its picker. */
    private fun startedForResult(a: Activity): org.robolectric.shadows.ShadowActivity.IntentForResult {
        var r: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Polls because the picker starts only after the permission result is processed. The last
        // toast goes into the failure message, so a toast shown instead of a start is visible.
        waitUntil("a start for result (last toast: ${ShadowToast.getTextOfLatestToast()})") {
            r = shadowOf(a).nextStartedActivityForResult
            r != null
        }
        return r!!
    }

    /** Waits for a toast with [text], naming the last toast on failure. */
    private fun toast(text: String) {
        try {
            waitUntil("toast") { ShadowToast.getTextOfLatestToast() == text }
        } catch (e: AssertionError) {
            // Rethrows with the expected and the last toast text, since the plain wait failure
            // names neither.
            throw AssertionError("expected toast \"$text\", last toast: \"${ShadowToast.getTextOfLatestToast()}\"")
        }
    }

    @Test
    fun chatShowsHistorySendsAReceiptAndShowsThePartnersReceipt() {
        val p = Im.partner("客服$n")
        NIMClient.deliver(me, p, "我的问题$n")
        NIMClient.deliver(p, me, "客服回答$n")
        val a = chat(p, "客服$n")
        waitUntil("history") { Im.has(a, "我的问题$n") && Im.has(a, "客服回答$n") }
        assertEquals("客服$n", a.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        // The own message is marked unread until the partner's receipt arrives.
        assertTrue(Im.has(a, "未读"))
        NIMClient.deliverReceipt(p, me)
        waitUntil("read receipt") { Im.has(a, "已读") && !Im.has(a, "未读") }
        // a live message from the partner is added
        NIMClient.deliver(p, me, "还有事吗$n")
        waitUntil("live message") { Im.has(a, "还有事吗$n") }
        // opening the chat read the partner's messages
        assertEquals(0, NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService::class.java)
            .queryRecentContact(p, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P).unreadCount)
    }

    @Test
    fun sendTextByTheKeyboardsSendActionAndHardwareEnter() {
        val p = Im.partner("文字$n")
        val a = chat(p)
        // Blank input must send nothing; the count of 1 row below checks this.
        type(a, "   ")
        type(a, "你好$n")
        waitUntil("sent") { Im.has(a, "你好$n") && Im.has(a, "未读") }
        assertEquals(1, rows(a))
        // The input is cleared after a send.
        assertEquals("", a.findViewById<EditText>(R.id.et_input).text.toString())
        // a hardware Enter sends once, on key up
        val input = a.findViewById<EditText>(R.id.et_input)
        input.setText("回车$n")
        input.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER))
        // Down then up give one message, which the count of 2 rows below confirms.
        input.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER))
        waitUntil("enter sent") { Im.has(a, "回车$n") }
        assertEquals(2, rows(a))
        // The partner's session holds this text as its latest message.
        assertEquals("回车$n", Im.partnerSession(p, me)!!.content)
    }

    @Test
    fun sendAnAlbumImage() {
        // Granted up front, so the picker starts without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val p = Im.partner("相册$n")
        val a = chat(p)
        a.findViewById<android.view.View>(R.id.iv_action).performClick()
        a.findViewById<android.view.View>(R.id.tv_photo).performClick()
        val pick = startedForResult(a)
        assertEquals(MatisseActivity::class.java.name, pick.intent.component?.className)
        val file = File(app.cacheDir, "pick$n.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val data = Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(file.path))
        // Delivers the picker's result to the screen as if the picker had returned this file path.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data)
        waitUntil("image sent") { rows(a) == 1 && Im.has(a, "未读") }
        assertEquals(MsgTypeEnum.image, Im.partnerSession(p, me)!!.msgType)
    }

    @Test
    fun sendACameraPhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // Registers an activity for the capture intent so it resolves in the test package manager.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "camera.app.Capture" } })
        val p = Im.partner("拍照$n")
        val a = chat(p)
        a.findViewById<android.view.View>(R.id.tv_camera).performClick()
        val shot = startedForResult(a)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        assertEquals(301, shot.requestCode)
        assertTrue(shot.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT).toString().endsWith(".JPEG"))
        // No data intent is passed, since the photo goes to the EXTRA_OUTPUT uri checked above.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null)
        waitUntil("photo sent") { rows(a) == 1 && Im.has(a, "未读") }
        assertEquals(MsgTypeEnum.image, Im.partnerSession(p, me)!!.msgType)
    }

    @Test
    fun sendAShopCardAndAnOrderCardFromTheirPopups() {
        val p = Im.partner("卡片$n")
        val shop = Shop().apply { productId = 5; name = "围巾$n"; marketPrice = "99.00"; saleVolume = "12"; desc = "咨询" }
        val a = chat(p) { it.putExtra("shop", shop) }
        // Passing a shop extra makes the screen open a popup, whose send button sends the card.
        waitUntil("shop popup") { a.popupWindow?.isShowing == true }
        a.popupWindow!!.contentView.findViewById<android.view.View>(R.id.tv_send).performClick()
        waitUntil("shop card") { Im.has(a, "围巾$n") && Im.has(a, "¥99.00") && Im.has(a, "销量:12") }
        val order = Order().apply { orderNo = "NO$n"; orderId = 88; name = "耳机$n"; price = "59.00"; number = 2; createdAt = "2026-12-01"; desc = "咨询订单" }
        val b = chat(p) { it.putExtra("order", order) }
        waitUntil("order popup") { b.popupWindow?.isShowing == true }
        b.popupWindow!!.contentView.findViewById<android.view.View>(R.id.tv_send).performClick()
        waitUntil("order card") { Im.has(b, "订单编号:NO$n") && Im.has(b, "耳机$n") }
        // The partner's latest message is the order card, so its attachment is an OrderAttachment.
        val last = Im.partnerSession(p, me)!!.attachment
        assertEquals("NO$n", (last as OrderAttachment).order?.orderNo)
    }

    @Test
    fun aFailedMessageIsResentFromItsStatus() {
        val p = Im.partner("重发$n")
        val a = chat(p)
        NIMClient.setNetworkAvailable(false)
        type(a, "断网$n")
        // With the network off the send fails and the message shows a resend status.
        waitUntil("failed") { Im.has(a, "重新发送") }
        NIMClient.setNetworkAvailable(true)
        // Tapping the status resends the same message, so the row count stays at 1.
        Screens.click(Im.root(a), "重新发送")
        waitUntil("resent") { Im.has(a, "未读") && !Im.has(a, "重新发送") }
        assertEquals(1, rows(a))
        assertEquals("断网$n", Im.partnerSession(p, me)!!.content)
    }

    @Test
    fun shopButtonOpensThePartnersShopOrSaysItIsNoShop() {
        // This partner account leads to a shop, and the opened screen gets shopId 1; the personal
        // partner below gets a toast and no screen.
        val a = chat("shopkf1", "悦享客服")
        a.findViewById<android.view.View>(R.id.tv_shop).performClick()
        val shopScreen = started { it.action == "KtShopDetailsActivity" }
        assertEquals(1, shopScreen.getIntExtra("shopId", -1))
        val b = chat(Im.partner("个人$n"))
        b.findViewById<android.view.View>(R.id.tv_shop).performClick()
        toast("该账号不是店铺客服")
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun cardsAndImagesOpenProductOrderAndPreview() {
        val p = Im.partner("打开$n")
        // Custom bodies are JSON that the screen turns into cards. The clicks below show the type
        // 0 body rendered with cl_shop and the type 2 body with tv_pay.
        NIMClient.deliver(me, p, MsgTypeEnum.custom, "",
            """{"type":0,"content":{"productId":5,"name":"商品$n","icon":"","marketPrice":"9.90","saleVolume":"3"}}""", null)
        NIMClient.deliver(p, me, MsgTypeEnum.custom, "",
            """{"type":2,"content":{"orderId":88,"name":"待付$n","icon":"","price":"10.00","number":1}}""", null)
        NIMClient.deliver(p, me, MsgTypeEnum.image, "", """{"url":"${Backend.use().baseUrl()}standin-oss/seed/shop1.png"}""", null)
        val a = chat(p)
        waitUntil("messages") { rows(a) == 3 && Im.has(a, "商品$n") && Im.has(a, "待付$n") }
        // single() also asserts that exactly one shown view has this id.
        Im.shown(a, R.id.cl_shop).single().performClick()
        assertEquals(5, started { it.action == "KtProductDetailsActivity" }.getSerializableExtra("productId"))
        Im.shown(a, R.id.tv_pay).single().performClick()
        assertEquals(88, started { it.action == "KtOrderDetailsActivity" }.getSerializableExtra("orderId"))
        // the image is the newest message: scroll to it, as the user would
        a.findViewById<RecyclerView>(R.id.recycler).scrollToPosition(2)
        Screens.layout(Im.root(a))
        // Image messages reuse the tv_content id of text rows, so the filter keeps only
        // ImageViews.
        val images = Screens.views(Im.root(a)).filter { it.id == R.id.tv_content && it is ImageView && it.isShown }
        assertEquals(1, images.size)
        images[0].performClick()
        started { it.component?.className == KtImagePreviewActivity::class.java.name }
    }
}
