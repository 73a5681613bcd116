/*
 * Checks member 1's personal data screens: the gender picker, the nickname rules, the signature
 * counter and the avatar upload, each confirmed in the server's member record. me reads or edits
 * member 1 under the state lock, so a test can preset values before a screen opens and poll for
 * the saved result afterwards. The avatar test answers the crop activity's request itself, then
 * follows the upload into the server's object store.
 */
package com.melleno.ai.wapuser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.widget.NumberPicker
import com.melleno.ai.wapuser.UserUi.open
import com.melleno.ai.wapuser.UserUi.tap
import com.melleno.ai.wapuser.UserUi.text
import com.melleno.ai.wapuser.UserUi.type
import com.melleno.ai.wapuser.setup.KtNicknameActivity
import com.melleno.ai.wapuser.setup.KtPersonalDataActivity
import com.melleno.ai.wapuser.setup.KtSignatureActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.Model
import standin.server.StandInServer
import testsupport.Backend
import testsupport.Screens
import testsupport.waitUntil
import java.io.File

/** Personal data with gender, nickname, signature and avatar (member 13800000000). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = Backend.use()
        Backend.login()
        UserUi.grantPermissions()
    }

    @After
    fun tearDown() = UserUi.closeAll()

    private fun <T> me(read: (Model.Member) -> T): T = synchronized(server.state()) { read(server.state().members.first { it.id == 1 }) }

    @Test
    fun personalDataShowsTheMemberAndSavesTheChosenGender() {
        // Sex 0 is expected to show as 男, so the test starts from a known value.
        me { it.sex = 0 }
        val screen = open(KtPersonalDataActivity::class.java)
        waitUntil("profile") { text(screen, R.id.tvUserPhone) == "13800000000" }
        assertEquals("男", text(screen, R.id.mStvSexContent))
        assertEquals(me { it.nickName }, text(screen, R.id.tvUserName))
        tap(screen, R.id.mLinSex)
        val decor = screen.window.decorView
        // The picker is the first NumberPicker in the window's view tree, and value 1 selects its
        // second entry.
        Screens.views(decor).filterIsInstance<NumberPicker>().first().value = 1 // 女
        // The server update and the label are polled separately because both change asynchronously
        // after confirming.
        Screens.click(decor, "确定")
        waitUntil("gender saved") { me { it.sex } == 1 }
        waitUntil("gender shown") { text(screen, R.id.mStvSexContent) == "女" }
    }

    @Test
    fun nicknameNeedsFourCharactersAndIsSavedAlone() {
        val sex = me { it.sex }
        // The current nickname is passed in the extra the screen reads on open.
        val screen = open(KtNicknameActivity::class.java, Intent(UserUi.app, KtNicknameActivity::class.java).putExtra("tvUserName", me { it.nickName }))
        type(screen, R.id.edtNickName, "小悦")
        tap(screen, R.id.tvPreservation)
        // Two characters are below the four-character minimum, so nothing is saved.
        assertEquals("昵称长度不能少于4位~", UserUi.toast())
        // Surrounding spaces are trimmed before saving: the stored nickname has none.
        type(screen, R.id.edtNickName, " 悦购达人01 ")
        tap(screen, R.id.tvPreservation)
        waitUntil("saved") { screen.isFinishing }
        assertEquals("修改成功~", UserUi.toast())
        assertEquals("悦购达人01", me { it.nickName })
        // Saving the nickname must leave the sex field unchanged.
        assertEquals(sex, me { it.sex })
    }

    @Test
    fun signatureCountsCharactersAndIsSaved() {
        val screen = open(KtSignatureActivity::class.java, Intent(UserUi.app, KtSignatureActivity::class.java).putExtra("tvUserSignature", "热爱生活"))
        // The counter shows characters used out of 30. It starts from the extra's text and updates
        // with each edit.
        assertEquals("4/30", text(screen, R.id.tvSignatureCount))
        type(screen, R.id.edtSignature, "每天进步一点点")
        assertEquals("7/30", text(screen, R.id.tvSignatureCount))
        tap(screen, R.id.tvPreservation)
        waitUntil("saved") { screen.isFinishing }
        assertEquals("每天进步一点点", me { it.signature })
    }

    @Test
    fun croppedAvatarIsUploadedAndSavedAsTheMembersAvatar() {
        val before = me { it.avatar }
        val screen = open(KtPersonalDataActivity::class.java)
        // The decoded bytes are written to the cache and used as the picked image.
        val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT)
        val picked = File(screen.cacheDir, "picked.png").apply { writeBytes(png) }
        screen.openCropImage(Uri.fromFile(picked)) // after the album pick and compression
        // The crop request is the activity started for result. Its OutputUri extra names the file
        // the crop step writes.
        val crop = shadowOf(screen).nextStartedActivityForResult
        val out = crop.intent.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")!!
        // Writing the bytes to that path and returning RESULT_OK with the same Uri plays the crop
        // result back to the screen.
        File(out.path!!).apply { parentFile?.mkdirs(); writeBytes(png) }
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", out))
        waitUntil("avatar saved") { me { it.avatar } != before }
        val avatar = me { it.avatar }
        // The avatar URL is the server base, then the bucket and a type4 folder, and it ends with
        // the cropped file's name.
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + StandInServer.BUCKET + "/type4/") && avatar.endsWith(File(out.path!!).name))
        // Stored objects are keyed by the URL without the server base. Element 1 of the entry
        // holds the uploaded bytes, which must equal the PNG.
        val stored = synchronized(server.state()) { server.state().objects[avatar.removePrefix(server.baseUrl())] }
        assertArrayEquals(png, stored!![1] as ByteArray)
    }
}
