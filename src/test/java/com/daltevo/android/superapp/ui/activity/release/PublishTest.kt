/*
 * Drives the publish flow under Robolectric against the backend held in Backend.server: the VIP
 * zone's publish button, the recorder, the video preview, the release form with its plate and
 * sub-screens, and finally the post rows the server stored. setUp points the app at that backend,
 * logs in the seed member and grants the media and network permissions, and tearDown closes every
 * activity started through launched. Helpers act as a user would: choose waits for a popup before
 * clicking a label, choosePlate retries its tap until the zone's checkbox sticks, and pickRegion
 * accepts the region dialog's initial wheel values. Server state is read or changed only while
 * holding the state object's lock.
 */
package com.daltevo.android.superapp.ui.activity.release

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.activity.preview.KtVideoPreviewActivity
import com.daltevo.android.superapp.ui.activity.recording.KtRecordingVideoActivity
import com.daltevo.android.superapp.ui.activity.release.jobwanted.KtJobPositionActivity
import com.daltevo.android.superapp.ui.activity.release.plate.KtSelectPlateActivity
import com.daltevo.android.superapp.ui.activity.release.usedcar.KtUsedCarBrandActivity
import com.daltevo.android.superapp.ui.activity.release.usedcar.KtUsedCarPriceActivity
import com.daltevo.android.superapp.ui.KtMainActivity
import com.melleno.ai.wapcomment.utils.file.FileUtilsVideo
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import standin.server.Model
import standin.server.StandInServer
import testsupport.Backend
import testsupport.Launched
import testsupport.Screens
import testsupport.started
import testsupport.waitUntil
import java.io.File
import java.time.Duration

/** The publish entry's gate, recorder, preview, the release form with its plate, region and sub-forms, and submitting. */
@RunWith(RobolectricTestRunner::class)
class PublishTest {
    /**
     * Starts activities for the tests and hands back ones the app opened (next); tearDown closes
     * what it holds.
     */
    private val launched = Launched()
    /**
     * A getter, so each use reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.use()
        // With no argument this logs in the seed member, the member 1 that later post checks
        // expect.
        Backend.login()
        // Granted before any screen opens, so the camera, recorder and album flows reach their own
        // screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET)
    }

    @After
    fun tearDown() = launched.close()

    /**
     * Extension that lets tests tap by activity and view id; calls such as Screens.tap(release,
     * R.id.mLinSelectPlate) resolve to it.
     */
    private fun Screens.tap(a: Activity, id: Int) = Screens.tap(a.findViewById<View>(id))

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * The text of the most recent toast, or null if none has been shown; asserts read it right
     * after the action that should toast.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits for the bottom popup offering [choice] and taps it. */
    private fun choose(choice: String) {
        // The popup can show after the tap returns, so this waits until the latest popup is
        // showing and holds a view with the wanted text.
        waitUntil("popup with $choice") {
            val p = shadowOf(app).latestPopupWindow
            p != null && p.isShowing && Screens.find(p.contentView.rootView, choice) != null
        }
        // Clicks in that same latest popup, then idles the main looper so what the click posts
        // runs before the caller checks started intents.
        Screens.click(shadowOf(app).latestPopupWindow.contentView.rootView, choice)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single throws unless exactly one shown NumberPicker exists, so callers open the wheel dialog
     * first.
     */
    private fun wheel(a: Activity) = Screens.views(a.window.decorView).filterIsInstance<NumberPicker>().single { it.isShown }

    /**
     * The first stored post with this title, or null; the title is how the tests find what they
     * just published.
     */
    private fun post(title: String): Model.Post? = synchronized(Backend.server.state()) { Backend.server.state().posts.firstOrNull { it.titel == title } }

    private fun <T : Activity> next(cls: Class<T>): T = launched.next(cls)

    /** Chooses the plate on KtSelectPlateActivity as the user does, once the member's zones arrived. */
    private fun choosePlate(release: KtReleaseActivity, row: Int, box: Int) {
        Screens.tap(release, R.id.mLinSelectPlate)
        val plate = next(KtSelectPlateActivity::class.java)
        // The plate screen fills in the member's zones later, so the row tap repeats until the box
        // is checked; a locked zone never checks, so this never passes for one.
        waitUntil("plate unlocked") { Screens.tap(plate, row); plate.findViewById<android.widget.CheckBox>(box).isChecked }
        Screens.tap(plate, R.id.mStvConfirm)
        // Confirm finishes the plate screen and hands the choice back to the release form.
        assertTrue(plate.isFinishing)
    }

    private fun releaseForm(videoPath: String = ""): KtReleaseActivity =
        launched.start(KtReleaseActivity::class.java, Intent(app, KtReleaseActivity::class.java).putExtra("videoPath", videoPath))

    private fun write(a: KtReleaseActivity, title: String, content: String) {
        a.findViewById<EditText>(R.id.edtReleaseTitle).setText(title)
        a.findViewById<EditText>(R.id.edtReleaseContent).setText(content)
    }

    private fun pickRegion(a: KtReleaseActivity) {
        Screens.tap(a, R.id.mGeographyPosition)
        // The region dialog opens later; it is ready once its window holds a NumberPicker.
        waitUntil("region picker") { Screens.dialog()?.let { d -> Screens.views(d.window!!.decorView).any { it is NumberPicker } } == true }
        // Confirming untouched wheels always yields the first province, city and district, which
        // the provName check of the image post also relies on.
        Screens.click(Screens.dialog()!!.window!!.decorView, "确定")
        assertEquals("北京市 北京市 东城区", text(a, R.id.tv_province))
    }

    /** The main screen on its VIP zone tab. */
    private fun vipZone(): KtMainActivity {
        // A new main screen on each call; the VIP tab holds the publish button mStvReleaseVideo.
        val main = launched.start(KtMainActivity::class.java)
        Screens.tap(main, R.id.tab_vip)
        return main
    }

    @Test
    fun publishEntryGatesOnLoginAndZonesThenOffersThePublishWays() {
        // Logged out, the publish button fires the login deep link instead of the popup.
        Backend.logout()
        val publish = vipZone().findViewById<View>(R.id.mStvReleaseVideo)
        Screens.tap(publish)
        assertEquals("weiaipin://routing:8888/login", started { it.data != null }.data.toString())

        Backend.login("13900000009") // no zone unlocked, no star salesman
        Screens.tap(publish)
        // A member with no open zone gets this dialog; cancelling it lets the next tap start
        // clean.
        waitUntil("not opened dialog") { Screens.dialog()?.findViewById<TextView>(R.id.mStvDialogMsg)?.text?.toString() == "您当前没有开通发布VIP板块~" }
        Screens.dialog()!!.findViewById<View>(R.id.mStvDialogCancel).performClick()

        Backend.login() // the seed member has the job zone unlocked
        Screens.tap(publish)
        choose("拍照片")
        // The photo choice opens the release form with an empty videoPath, the same extra
        // releaseForm sends.
        assertEquals("", started { it.component?.className == KtReleaseActivity::class.java.name }.getStringExtra("videoPath"))
        Screens.tap(publish)
        choose("拍视频")
        started { it.component?.className == KtRecordingVideoActivity::class.java.name }
    }

    @Test
    fun recorderStopsAtTenSecondsAndOpensThePreview() {
        val rec = launched.start(KtRecordingVideoActivity::class.java)
        // Robolectric never tells the views their window became visible; a Chronometer ticks only then.
        rec.window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
        // Tapping the outer ring starts recording: the chronometer shows and the cut-shot button
        // hides.
        Screens.tap(rec, R.id.iv_outerRing)
        assertEquals(View.VISIBLE, rec.findViewById<View>(R.id.chronometer).visibility)
        assertEquals(View.GONE, rec.findViewById<View>(R.id.iv_cutShot).visibility)
        // At 9 s of looper time recording is still running; after 3 s more the ten-second limit
        // has passed, so the recorder has finished and started the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertFalse(rec.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(rec.isFinishing)
        val preview = started { it.component?.className == KtVideoPreviewActivity::class.java.name }
        val path = preview.getStringExtra("videoPath")!!
        // Passing path as the message shows the actual path if the check fails.
        assertTrue(path, path.startsWith(FileUtilsVideo.filePath) && path.endsWith(".mp4"))
    }

    /** A clip as the picker hands it back; the host has no video decoder, so its length and first frame are given. */
    private fun clip(seconds: Int): String {
        // Sixteen zero bytes so the file exists; the name carries the length, which the uploaded
        // key check matches as clip6.mp4.
        val video = File(app.cacheDir, "clip$seconds.mp4").apply { writeBytes(ByteArray(16)) }.path
        // Duration in milliseconds as a string, e.g. 12 gives "12000", against which the app
        // enforces the 10 s limit.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
        // A frame at time 0 gives the release form its cover image.
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        return video
    }

    /** Picks [video] in the VIP zone's 本地视频, as the picker hands it back. */
    private fun pickVideo(main: KtMainActivity, video: String) {
        Screens.tap(main, R.id.mStvReleaseVideo)
        choose("本地视频")
        // The album picker was started for a result; answering its intent with the selection paths
        // extra is how the app receives the chosen video.
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(video)))
    }

    private fun isPreview(i: Intent) = i.component?.className == KtVideoPreviewActivity::class.java.name

    @Test
    fun localVideoPostIsPublishedAndShownOnceApproved() {
        val main = vipZone()
        pickVideo(main, clip(12))
        // A 12 s clip is refused with this toast.
        assertEquals("视频时长不能超过10秒哦，请重新上传~", toast())
        // Drains every started intent and checks none is the preview, which also empties the queue
        // before the 6 s pick.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { isPreview(it) })
        pickVideo(main, clip(6))
        val toPreview = started { isPreview(it) }
        // The preview is started twice from the same intent: this one checks that the outer ring
        // returns to recording, the second goes on to the form.
        val again = launched.start(KtVideoPreviewActivity::class.java, toPreview)
        Screens.tap(again, R.id.iv_outerRing)
        assertTrue(again.isFinishing)
        started { it.component?.className == KtRecordingVideoActivity::class.java.name }
        val preview = launched.start(KtVideoPreviewActivity::class.java, toPreview)
        Screens.tap(preview, R.id.next_step)
        assertTrue(preview.isFinishing)
        val release = next(KtReleaseActivity::class.java)
        assertEquals(View.VISIBLE, release.findViewById<View>(R.id.playerStandard).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the cover frame

        write(release, "门店视频招聘", "视频介绍门店环境。")
        choosePlate(release, R.id.mLinJobRecruitment, R.id.mCheBoxJobRecruitment)
        pickRegion(release)
        // releaseTypeView is the sub-form for the chosen plate; for jobs it holds position and
        // salary.
        release.releaseTypeView.findViewById<View>(R.id.job_position).performClick()
        val position = next(KtJobPositionActivity::class.java)
        position.findViewById<EditText>(R.id.edtPosition).setText("导购")
        Screens.tap(position, R.id.tvDetermine)
        release.releaseTypeView.findViewById<View>(R.id.salaryDialog).performClick()
        // Accepts the salary wheel's initial value; unlike the image test, no band is set.
        Screens.click(release.window.decorView, "确定")
        Screens.tap(release, R.id.tvReleaseBut)
        waitUntil("video post published") { post("门店视频招聘") != null && release.isFinishing }
        val p = post("门店视频招聘")!!
        // contentFormat 1 and type 0 for this video job post, with the typed position.
        assertEquals(listOf(1, 0, "导购"), listOf(p.contentFormat, p.type, p.position))
        // Stored URLs are baseUrl plus an object key; the cover url and the single urlList entry
        // give the two keys.
        val keys = (listOf(p.url) + p.urlList).map { it.removePrefix(Backend.server.baseUrl()) }
        // Both sit under the bucket's type3 folder, and the second is the clip itself.
        assertTrue(keys.toString(), keys.size == 2 && keys.all { it.startsWith(StandInServer.BUCKET + "/type3/") } && keys[1].endsWith("clip6.mp4"))
        // Each key must be in the server's object store, so both files were uploaded.
        assertTrue(synchronized(Backend.server.state()) { keys.all { Backend.server.state().objects.containsKey(it) } })

        // Once approved the post may appear in lists; closing and opening a fresh main screen
        // reloads the zone and home lists.
        Backend.server.reviewPost(p.id, true)
        launched.close()
        val home = vipZone()
        waitUntil("post in its zone") { Screens.find(home.findViewById(R.id.jobCustomRecycler), "门店视频招聘") != null }
        Screens.tap(home, R.id.index_bottom_bar_home)
        waitUntil("post in the home feed") { Screens.find(home.findViewById(R.id.mRecyclerView), "门店视频招聘") != null }
        synchronized(Backend.server.state()) { Backend.server.state().posts.remove(p) } // later tests count the seeded rows
    }

    /** Picks one image through the add tile, the album choice and the picker's result extras. */
    private fun pickImage(release: KtReleaseActivity) {
        val grid = release.findViewById<RecyclerView>(R.id.multi_image)
        // Lays the views out so the grid has a child at index 0, the add tile.
        Screens.layout(release.window.decorView)
        Screens.tap(grid.getChildAt(0)) // the add tile
        choose("本地相册")
        val pick = shadowOf(release).nextStartedActivityForResult
        // Decoded bytes written to a real file, since the picker result carries only a path.
        val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT)
        val photo = File(app.cacheDir, "shelf.png").apply { writeBytes(png) }
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("keyOfEasyPhotosResultPaths", arrayListOf(photo.path)))
        // The adapter's item list reaches one entry once the form has taken the result.
        waitUntil("picked image in the grid") { release.myMultiImageViewAdapter.mItemList.size == 1 }
    }

    @Test
    fun imageJobPostIsUploadedAndPublishedForReview() {
        val release = releaseForm()
        Screens.tap(release, R.id.noticeIssue)
        val notice = next(KtNoticeIssueActivity::class.java)
        assertTrue(Screens.texts(notice.window.decorView).any { it.contains("发布后内容经审核通过方可展示") })

        write(release, "招聘仓库管理员", "负责仓库日常管理，月休四天。")
        // The counter is title length over a 10-character limit: this title has 7 characters, so
        // 7/10.
        assertEquals("7/10", text(release, R.id.tvTitleCount))
        Screens.tap(release, R.id.tvReleaseBut)
        // With no plate chosen, submitting stops at the plate check before any image check.
        assertEquals("请选择发布板块~", toast())

        pickImage(release)

        choosePlate(release, R.id.mLinJobRecruitment, R.id.mCheBoxJobRecruitment)
        assertEquals("求职招聘", text(release, R.id.mStvPlateTypeName))
        pickRegion(release)
        release.releaseTypeView.findViewById<View>(R.id.job_position).performClick()
        val position = next(KtJobPositionActivity::class.java)
        position.findViewById<EditText>(R.id.edtPosition).setText("仓库管理员")
        Screens.tap(position, R.id.tvDetermine)
        assertEquals("仓库管理员", release.releaseTypeView.findViewById<TextView>(R.id.tvPosition).text.toString())
        Screens.tap(release, R.id.tvReleaseBut)
        // Position set but no salary, so the salary check now stops the submit.
        assertEquals("请选择薪资~", toast())
        release.releaseTypeView.findViewById<View>(R.id.salaryDialog).performClick()
        // Wheel index 2 is the 1000-3000 band, stored below as minSalary 1000 and maxSalary 3000.
        wheel(release).value = 2
        Screens.click(release.window.decorView, "确定")
        assertEquals("1000-3000", release.releaseTypeView.findViewById<TextView>(R.id.salaryContent).text.toString())

        Screens.tap(release, R.id.tvReleaseBut)
        waitUntil("post published") { post("招聘仓库管理员") != null && release.isFinishing }
        assertEquals("发布求职成功~", toast())
        val p = post("招聘仓库管理员")!!
        // Member 1, type 0 for jobs, status 1 rather than the status 2 the list tests count as
        // published, and the province chosen by pickRegion.
        assertEquals(listOf(1, 0, 1, "仓库管理员", 1000, 3000, "北京市"), listOf(p.memberId, p.type, p.status, p.position, p.minSalary, p.maxSalary, p.provName))
        assertEquals(1, p.urlList.size)
        val key = p.urlList[0].removePrefix(Backend.server.baseUrl())
        // Images go under the type2 folder, while the video post's files go under type3.
        assertTrue(key, key.startsWith(StandInServer.BUCKET + "/type2/"))
        assertTrue(synchronized(Backend.server.state()) { Backend.server.state().objects.containsKey(key) })
    }

    @Test
    fun lockedPlatesCarAndFriendsSubFormsAndAFriendsPost() {
        // the seed member: only the job zone is open
        val mine = releaseForm()
        Screens.tap(mine, R.id.mLinSelectPlate)
        val plate = next(KtSelectPlateActivity::class.java)
        // The seed member has only the job zone, so the used-car row toasts and its box stays
        // unchecked.
        Screens.tap(plate, R.id.mLinUsedCar)
        assertEquals("您还没有开通二手车板块~", toast())
        assertFalse(plate.findViewById<android.widget.CheckBox>(R.id.mCheBoxUsedCar).isChecked)
        // Closes this form before another member logs in.
        launched.close()

        Backend.login("13900000001") // 阿杰: star salesman, every zone
        val release = releaseForm()
        write(release, "交友：一起跑步", "每天早上六点深圳湾跑步。")
        choosePlate(release, R.id.mLinUsedCar, R.id.mCheBoxUsedCar)
        assertEquals("二手车", text(release, R.id.mStvPlateTypeName))
        release.releaseTypeView.findViewById<View>(R.id.car_price).performClick()
        val price = next(KtUsedCarPriceActivity::class.java)
        price.findViewById<EditText>(R.id.edtUsedCarPrice).setText("8.8")
        Screens.tap(price, R.id.tvDetermine)
        release.releaseTypeView.findViewById<View>(R.id.used_car_brand).performClick()
        val brand = next(KtUsedCarBrandActivity::class.java)
        brand.findViewById<EditText>(R.id.edtUsedCarBrand).setText("本田")
        Screens.tap(brand, R.id.tvQueDing)
        release.releaseTypeView.findViewById<View>(R.id.mConditionDialog).performClick()
        // Condition wheel index 2 shows as 8成新 in the assert below.
        wheel(release).value = 2
        Screens.click(release.window.decorView, "确定")
        val car = release.releaseTypeView
        assertEquals(listOf("8.8", "本田", "8成新"), listOf(R.id.tvUserCarPrice, R.id.tvUserCarBrand, R.id.conditionContent).map { car.findViewById<TextView>(it).text.toString() })
        Screens.tap(release, R.id.tvReleaseBut)
        // The used-car form needs an image, so submit stops here; the friends plate chosen next
        // publishes without one.
        assertEquals("请选择上传图片~", toast())

        // Choosing another plate replaces the used-car sub-form with the friends one.
        choosePlate(release, R.id.mLinMakeFriends, R.id.mCheBoxMakeFriends)
        assertEquals("交友", text(release, R.id.mStvPlateTypeName))
        pickRegion(release)
        release.releaseTypeView.findViewById<View>(R.id.mRelayoutGender).performClick()
        // Gender wheel index 1, which the stored post shows as sex 2.
        wheel(release).value = 1
        Screens.click(release.window.decorView, "确定")
        release.releaseTypeView.findViewById<View>(R.id.mRelayoutTime).performClick()
        Screens.click(release.window.decorView, "确定")
        val birthday = release.releaseTypeView.findViewById<TextView>(R.id.mStvTimeContent).text.toString()
        // Only the year-month format is checked; the stored birthday is compared with this text
        // rather than a fixed date.
        assertTrue(birthday, birthday.matches(Regex("\\d{4}-\\d{2}")))
        Screens.tap(release, R.id.tvReleaseBut)
        waitUntil("friends post") { post("交友：一起跑步") != null && release.isFinishing }
        assertEquals("发布交友成功~", toast())
        val p = post("交友：一起跑步")!!
        // Member 2, type 2 for friends, and status 1 as for the job post.
        assertEquals(listOf(2, 2, 2, birthday, 1), listOf(p.memberId, p.type, p.sex, p.birthday, p.status))
    }
}
