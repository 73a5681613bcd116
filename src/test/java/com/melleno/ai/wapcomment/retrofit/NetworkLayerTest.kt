/*
 * Exercises the app's RxJava network layer against the test backend: how RxObserver routes
 * envelope codes, the encrypted request body used for login and registration, the login-expired
 * dialog, and one call per service interface. Seen subclasses RxObserver and records each
 * callback, because replies arrive off the main thread while the test polls with waitUntil. Some
 * cases subscribe to real requests through RxSchedulers.ioMapMain; others call onNext or onError
 * directly with a built ApiModel or HttpException, so they reach a branch without the server.
 */
package com.melleno.ai.wapcomment.retrofit

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cn.quarovan.api.mApi
import com.melleno.ai.wapcomment.R
import com.melleno.ai.wapcomment.comapi.KtCommentApi
import com.melleno.ai.wapcomment.entity.ApiModel
import com.melleno.ai.wapcomment.entity.KtAppDownUrlEntity
import com.melleno.ai.wapcomment.entity.KtPrivilegeLevelEntity
import com.melleno.ai.wapcomment.entity.UserLoginModel
import com.melleno.ai.wapcomment.utils.DataKeeper
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapuser.api.KtUserApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.started
import testsupport.waitUntil
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

/** Issue 4: the envelope rules of RxObserver, the encrypted body, and one request of each service, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    private val launched = Launched()
    private val server get() = Backend.server

    /** Records what RxObserver hands to each callback. */
    private class Seen<T>(context: Context, dialog: Boolean = false) : RxObserver<T>(context, dialog) {
        /**
         * Copy-on-write lists let the callback thread add entries while the test thread reads them
         * during polling.
         */
        val success = CopyOnWriteArrayList<Any?>()
        val tokens = CopyOnWriteArrayList<String?>()
        val errors = CopyOnWriteArrayList<Pair<Int, String?>>()
        override fun onSuccess(data: Any?) { success.add(data) }
        override fun onToken(jwt: String?) { tokens.add(jwt) }
        override fun onErrors(eCode: Int, msg: String?) { errors.add(eCode to msg) }
    }

    @Before
    fun setUp() {
        Backend.use()
        // Resets RxObserver's shared static isShow flag to true before every test, so a change
        // made in one test does not carry over to the next.
        RxObserver.isShow = true
    }

    @After
    fun tearDown() = launched.close()

    /**
     * A bare AppCompatActivity with the app theme supplies the Context that the observers and
     * their dialogs need.
     */
    private fun host(): AppCompatActivity = launched.start(AppCompatActivity::class.java, theme = R.style.AppTheme)

    /**
     * Builds an 11-digit number: 137 followed by 10,000,000 plus a value below 89,999,999, so the
     * suffix stays at eight digits (at most 99,999,998) and repeated runs are unlikely to reuse a
     * registered phone.
     */
    private fun newPhone() = "137" + (10_000_000 + Random.nextInt(89_999_999))

    @Test
    fun envelopeCodesReachOnSuccessOrOnErrors() {
        val host = host()
        val version = Seen<KtAppDownUrlEntity>(host)
        KtCommentApi.getCommentApiService().appVersions(1).compose(RxSchedulers.ioMapMain(KtAppDownUrlEntity::class.java)).subscribe(version)
        waitUntil("version") { version.success.isNotEmpty() }
        // A 200 envelope with data is mapped to the entity class given to ioMapMain and is
        // delivered to onSuccess.
        assertEquals("1.4.1", (version.success[0] as KtAppDownUrlEntity).version)
        // a refused SMS code comes back as HTTP 400 whose body holds the code and message
        val refused = Seen<UserLoginModel>(host)
        KtUserApi.getUserApiService().loginByTelephone(RequestBodyModel.getRequestBodyAndRSAAES(mapOf("type" to 1, "mobile" to "13800000000", "smsCode" to "x")))
            .compose(RxSchedulers.ioMapMain(UserLoginModel::class.java)).subscribe(refused)
        waitUntil("refusal") { refused.errors.isNotEmpty() }
        // onErrors receives the code and message from the error body, not the HTTP status 400.
        assertEquals(listOf(3004 to "验证码错误"), refused.errors.toList())
        // A refused login fires neither onSuccess nor onToken.
        assertTrue(refused.success.isEmpty() && refused.tokens.isEmpty())
        // 200 without data still reaches onSuccess (with the envelope); dialog mode toasts an error instead of onErrors
        val empty = Seen<String>(host)
        // Calling onNext directly skips the network, so only RxObserver's code handling is tested.
        empty.onNext(ApiModel(200, "ok", null))
        assertEquals("ok", (empty.success.single() as ApiModel<*>).msg)
        val dialogMode = Seen<String>(host, dialog = true)
        dialogMode.onNext(ApiModel(500, "库存不足", null))
        assertTrue(dialogMode.errors.isEmpty())
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun encryptedRegisterIsDecryptedByTheServerAndItsTokenGoesToOnToken() {
        val phone = newPhone()
        // Requests an SMS code first, with a plain body, so the server holds a code for this
        // phone; blockingFirst waits for the reply.
        KtUserApi.getUserApiService().smsSingleSend(RequestBodyModel.getRequestBody(mapOf("invite" to "", "mobile" to phone, "smsType" to 1, "userType" to 1))).blockingFirst()
        // lastSmsCode reads the code the server issued, so the registration passes its code check.
        val params = mapOf("invite" to "YG8888", "mobile" to phone, "uuid" to "", "code" to server.lastSmsCode(phone), "type" to 1, "isNotCode" to 0)
        val seen = Seen<UserLoginModel>(host())
        KtUserApi.getUserApiService().register(RequestBodyModel.getRequestBodyAndRSAAES(params))
            .compose(RxSchedulers.ioMapMain(UserLoginModel::class.java)).subscribe(seen)
        // Waits for either outcome, so a refusal fails at once with its errors printed instead of
        // timing out.
        waitUntil("token") { seen.tokens.isNotEmpty() || seen.errors.isNotEmpty() }
        // A successful registration reaches onToken only; onSuccess stays empty.
        assertTrue("errors: ${seen.errors}", seen.errors.isEmpty() && seen.success.isEmpty())
        // Reads the new member under the server state's lock; inviterId 1 shows that the invite
        // code was applied.
        val member = synchronized(server.state()) { server.state().members.first { it.phone == phone } }
        assertEquals(1, member.inviterId)
        // The token handed to onToken must map to the new member in the server's token table.
        assertEquals(member.id, synchronized(server.state()) { server.state().tokens[seen.tokens[0]!!] })
    }

    /**
     * Shared by the three expiry cases: it waits for the dialog, checks its message, then confirms
     * it. Because a token is stored just before the click, the test shows that confirming, not
     * merely showing the dialog, clears Authorization and routes to login.
     */
    private fun expiredDialogConfirmed(message: String = "您的登录已过期，请重新登录") {
        waitUntil("login expired dialog") { Screens.dialog()?.findViewById<TextView>(R.id.mStvErrorMsg) != null }
        val dialog = Screens.dialog()!!
        assertEquals(message, dialog.findViewById<TextView>(R.id.mStvErrorMsg).text.toString())
        DataKeeper.put("Authorization", "stale-token")
        dialog.findViewById<View>(R.id.mStvRightError).performClick()
        // Expects the confirm click to start the login route intent.
        started { it.data?.toString() == "weiaipin://routing:8888/login" }
        assertEquals("", DataKeeper.get("Authorization"))
        // The dialog must be dismissed after confirming, so the next expiry case can show a new
        // one.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun expiredLoginOpensTheDialogThatClearsTheLoginAndOpensLoginEachTime() {
        val host = host()
        // a member endpoint with a token the server does not know: HTTP 401, body code 401
        DataKeeper.put("Authorization", "stale-token")
        val info = Seen<KtPrivilegeLevelEntity>(host)
        KtCommentApi.getCommentApiService().userGradeMemberInfo().compose(RxSchedulers.ioMapMain(KtPrivilegeLevelEntity::class.java)).subscribe(info)
        expiredDialogConfirmed()
        // envelope code 401 in a 200 reply
        val body401 = Seen<String>(host)
        body401.onNext(ApiModel(401, "登录已失效", null))
        expiredDialogConfirmed("登录已失效")
        // an HTTP error whose body says 3001
        val body3001 = Seen<String>(host)
        body3001.onError(HttpException(Response.error<Any>(400, ResponseBody.create(MediaType.parse("application/json"), """{"code":3001,"msg":"token失效"}"""))))
        expiredDialogConfirmed()
        // In all three cases the dialog handles the expiry and nothing is passed to onErrors.
        assertTrue(info.errors.isEmpty() && body401.errors.isEmpty() && body3001.errors.isEmpty())
    }

    @Test
    fun eachServiceParsesItsReplyIntoTheAppsEntities() {
        // Signs in so the member endpoints answer; these calls block on blockingFirst instead of
        // going through RxObserver.
        Backend.login()
        val post = KtCommentApi.getCommentApiService().getVipContentDetails(1).blockingFirst().data!!
        // The entity field is spelled titel, the same key the post JSON uses in these tests.
        assertEquals("招聘前端开发工程师", post.titel)
        assertEquals(2, post.urlList.size)
        val album = KtShopApi.getShopApiService().appIndexAlbum().blockingFirst().data!!
        assertTrue(album.indexAlbum.map { it.name }.contains("夏季T恤上新"))
        val me = KtUserApi.getUserApiService().getAppMemberUserInfo().blockingFirst().data!!
        assertEquals("13800000000", me.userName)
        // mApi returns a Flow; runBlocking with first() takes its reply on the test thread.
        val message = runBlocking { mApi.getSystemEventDetail("1").first() }!!
        assertEquals(200, message.code)
        assertEquals("双十二狂欢节", message.data!!.msgName)
    }
}
