/*
 * Lets a logged-in user publish a video or photo from a VIP area that also hosts three tabbed list
 * pages: job wanted, used cars and making friends. A click on the release button checks login,
 * then asks for camera, storage and audio permissions, then asks KtMainTabViewModel for the user's
 * grade and membership. The observer of that answer either offers a bottom popup of publish
 * options or shows a notice dialog. A local video picked from that popup comes back through
 * onActivityResult, where its length is checked before the preview screen opens. The dialogType
 * field carries state from the permission result to the dialog's right-button callback.
 */
package com.daltevo.android.superapp.ui.fragment.vipzone

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.coorchice.library.SuperTextView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.activity.recording.KtRecordingVideoActivity
import com.daltevo.android.superapp.utils.AppJumpUtils
import com.melleno.ai.wapcomment.BaseViewPageAdapter
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.entity.KtPrivilegeLevelEntity
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.utils.file.FileUtilsVideo
import com.melleno.ai.wapcomment.utils.picture.BlurSlideFromBottomPopup
import com.melleno.ai.wapcomment.utils.picture.PopWindowUtils
import com.melleno.ai.wapcomment.utils.vipUtils.GlideV4ImageEngine
import com.melleno.ai.wapfriends.KtMakeFriendsFragment
import com.melleno.ai.wapjobwanted.KtJobWantedListFragment
import com.melleno.ai.wapusedcar.UsedCarFragment
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.util.Arrays

/**
 * Also acts as the listener for dialogs shown through KtCommentDialogUtils, handling their left
 * and right buttons.
 */
class VipSpecialZoneFragment : KtBaseFragment(), KtDialogOnListener {

    /**
     * Created in initViewModel and first used by bindViewModel, so those two must run in that
     * order.
     */
    private lateinit var mainTabViewModel: KtMainTabViewModel
    /**
     * Holds the three child page fragments and their titles for the ViewPager.
     */
    private lateinit var mAdapter: BaseViewPageAdapter
    /**
     * Tab titles in page order; its size drives every loop that restyles the tab titles.
     */
    private lateinit var titlesList: MutableList<String>

    /**
     * Starts false and is only ever set to true, by the unlockArea loop in bindViewModel.
     */
    internal var openPlate = false
    // 针对弹框内容传参
    private var dialogType = 1
    /**
     * Index of the last option tapped in the publish popup, written by both popup click handlers.
     */
    internal var position = 0
    // 请求跳转到授权的识别码
    private val SETTING_REQUESTCODE = 0x01

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching; the views are looked up later through requireView once the
        // fragment first resumes.
        return inflater.inflate(R.layout.fragment_vip_special_zone, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Registered again on each resume so the dialog button callbacks land in this fragment's
        // onLeftDialogListener and onRightDialogListener.
        KtCommentDialogUtils.setCommentListener(this)
    }

    /**
     * Runs the setup on the first resume; initViewModel must come before bindViewModel because
     * bindViewModel observes LiveData on the lateinit view model.
     */
    override fun onFirstResume() {
        setListener()
        initRecView()
        initViewModel()
        bindViewModel()
    }

    /**
     * 动态权限申请(视频模式)
     */
    private fun videoCheckPermissions() {
        // Asks for all five permissions at once; the subscriber gets a single Boolean that is true
        // only if every one of them was granted.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        ).subscribe { aBoolean ->
            if (aBoolean) {
                // Granted: the right button of a later dialog only dismisses again.
                dialogType = 1
                // 已获取权限
                if (!KtLoginUtils.isLogin()) {
                    context?.let {
                        KtJumpComUriUtils.mJumpUriLogin(it)
                    }
                } else {
                    // 请求用户等级会员信息
                    mainTabViewModel.userGradeMemberInfo(true)
                }
            } else {
                // Marks the dialog below as a permission dialog, so its right button opens the
                // app's system settings page.
                dialogType = 2
                // 未获取权限
                if (!KtLoginUtils.isLogin()) {
                    // A user who is not logged in goes to login whatever the permission result.
                    context?.let {
                        KtJumpComUriUtils.mJumpUriLogin(it)
                    }
                } else {
                    // context is null once the fragment is detached, and then no dialog appears.
                    context?.let {
                        KtCommentDialogUtils.showCommentDialog(
                            it,
                            "提示",
                            "您已禁止授予微爱品 获取权限，可能会造成功能不可用，如需使用请到设置里授予权限~",
                            "取消",
                            "确定"
                        )
                    }
                }
            }
        }
    }

    /**
     * Wires the release button through RxOnClickUtils; the only id handled is mStvReleaseVideo.
     */
    override fun setListener() {
        RxOnClickUtils.setOnClickListener(View.OnClickListener { v ->
            when (v.id) {
                R.id.mStvReleaseVideo -> {// 发布视频、图片
                    // Login is checked here and again after the permission result.
                    if (!KtLoginUtils.isLogin()) {
                        context?.let {
                            KtJumpComUriUtils.mJumpUriLogin(it)
                        }
                    } else {
                        //视频权限
                        videoCheckPermissions()

                    }
                }
            }
        }, requireView().findViewById<SuperTextView>(R.id.mStvReleaseVideo))
    }

    override fun initViewModel() {
        // Built with the fragment's context when onFirstResume runs.
        mainTabViewModel = KtMainTabViewModel(context)
    }

    /**
     * Both observers use this fragment as the lifecycle owner, so they stop receiving values once
     * it is destroyed.
     */
    override fun bindViewModel() {
        // 获取用户等级 会员信息
        mainTabViewModel.userGradeMemberInfoSuccess.observe(
            this,
            Observer<KtPrivilegeLevelEntity> {
                // Privileged path: a star level above zero together with isSalesman equal to 1
                // skips the unlockArea check; for example starLevel 2 with isSalesman 0 falls
                // through to the else branch.
                if (it.starLevel > 0 && it.isSalesman == 1) {
                    // 当星级大于零时 并且当前商务经理为特权用户状体 所有的都给开放
                    // 弹出发布方式选择框
                    val mTexts = arrayOf("本地视频", "拍视频", "拍照片", "取消")
                    // The four labels map to positions 0 to 3; position 3, the cancel entry,
                    // matches no branch and only dismisses.
                    PopWindowUtils.showBlurSlideFromBottomWindow(
                        activity,
                        ArrayList(Arrays.asList(*mTexts)),
                        BlurSlideFromBottomPopup.OnItemClickListener { mPop, view, position ->
                            this@VipSpecialZoneFragment.position = position
                            when (position) {
                                0 -> {
                                    // Opens the Matisse picker for a single video only, locked to
                                    // portrait, with capture off; the picked path returns to
                                    // onActivityResult under request code 300.
                                    Matisse.from(this@VipSpecialZoneFragment)
                                        .choose(MimeType.ofVideo(), false)
                                        .countable(true)
                                        .capture(false)
                                        .captureStrategy(CaptureStrategy(true, "wei.ai.pin.MatisseProvider"))
                                        .countable(false)
                                        .maxSelectable(1)
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                        .thumbnailScale(1.0f)
                                        .theme(R.style.Matisse_Zhihu)
                                        .imageEngine(GlideV4ImageEngine())
                                        .showSingleMediaType(true)
                                        .forResult(300)
                                }
                                1 -> {
                                    // Prepares the storage directory before the recording screen
                                    // opens.
                                    FileUtilsVideo.createSDCardMatisseDir()
                                    // 跳转到录像界面
                                    startActivity(
                                        Intent(
                                            context,
                                            KtRecordingVideoActivity::class.java
                                        )
                                    )
                                }
                                2 -> {
                                    // Position 2 goes to the release screen with an empty second
                                    // argument.
                                    AppJumpUtils.mJumpRelease(
                                        context,
                                        ""
                                    )
                                }
                            }
                            // Dismissed after every choice, including cancel.
                            mPop.dismiss()

                        }
                    ).showPopupWindow()
                } else {

                    // Sets openPlate when any entry of unlockArea is 0, 1 or 2; for example
                    // unlockArea of 5 and 1 sets it on the second entry, while an empty list or
                    // one holding only 5 leaves it as it was.
                    for (i in 0 until it.unlockArea.size) {
                        if (it.unlockArea[i] == 0) {
                            openPlate = true
                        } else if (it.unlockArea[i] == 1) {
                            openPlate = true
                        } else if (it.unlockArea[i] == 2) {
                            openPlate = true
                        }
                    }

                    // At this point dialogType is 1 from the granted permission result, so this
                    // dialog's right button only dismisses it.
                    if (!openPlate) {
                        context?.let {
                            KtCommentDialogUtils.showCommentDialog(
                                it, "提示", "您当前没有开通发布VIP板块~",
                                "取消", "确定"
                            )
                        }
                        // Leaves the observer without showing the publish popup.
                        return@Observer
                    }

                    // 弹出发布方式选择框
                    val mTexts = arrayOf("本地视频", "拍视频", "拍照片", "取消")
                    // Same publish options as the privileged branch; only the picker theme at
                    // position 0 differs.
                    PopWindowUtils.showBlurSlideFromBottomWindow(
                        activity,
                        ArrayList(Arrays.asList(*mTexts)),
                        BlurSlideFromBottomPopup.OnItemClickListener { mPop, view, position ->
                            this@VipSpecialZoneFragment.position = position
                            when (position) {
                                0 -> {
                                    Matisse.from(this@VipSpecialZoneFragment)
                                        .choose(MimeType.ofVideo(), false)
                                        .countable(true)
                                        .capture(false)
                                        .captureStrategy(CaptureStrategy(true, "wei.ai.pin.MatisseProvider"))
                                        .countable(false)
                                        .maxSelectable(1)
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                        .thumbnailScale(1.0f)
                                        .theme(R.style.Matisse_Dracula)
                                        .imageEngine(GlideV4ImageEngine())
                                        .showSingleMediaType(true)
                                        .forResult(300)
                                }
                                1 -> {
                                    FileUtilsVideo.createSDCardMatisseDir()
                                    // 跳转到录像界面
                                    startActivity(
                                        Intent(
                                            context,
                                            KtRecordingVideoActivity::class.java
                                        )
                                    )
                                }
                                2 -> {
                                    AppJumpUtils.mJumpRelease(
                                        context,
                                        ""
                                    )
                                }
                            }
                            mPop.dismiss()

                        }
                    ).showPopupWindow()
                }
            })

        // 获取用户等级失败
        mainTabViewModel.userGradeMemberInfoErrors.observe(
            this,
            Observer<Int> {

            })
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker result is handled; the return from the settings screen, started with
        // SETTING_REQUESTCODE, passes through super and nothing else.
        if (resultCode == Activity.RESULT_OK && requestCode == 300) {
            // Matisse returns the chosen paths; maxSelectable(1) means a single entry is expected
            // at index 0.
            val mPaths = Matisse.obtainPathResult(data)

            // 获取视频时长
            if (getLocalVideoDuration(mPaths[0]) > 10) {
                // The duration helper returns 0 on failure, so an unreadable file passes this
                // check and goes on to the preview.
                BamToast.showText(context, "视频时长不能超过10秒哦，请重新上传~")
                return
            }

            // 跳转到视频预览页面
            mPaths[0]?.let {
                // Only a non-null path opens the preview screen.
                AppJumpUtils.mJumpVideoPreview(
                    context,
                    it
                )
            }
        }
    }

    /**
     * Returns the length of a local video in whole seconds, or 0 when the path cannot be read or
     * has no duration metadata.
     */
    private fun getLocalVideoDuration(videoPath: String?): Int {
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(videoPath)
            // The duration metadata is milliseconds as text, and integer division by 1000 drops
            // the remainder: "10999" becomes 10 and passes the ten-second limit, while "11000"
            // becomes 11 and is rejected.
            val duration =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt() / 1000

            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            duration
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // A missing duration makes the non-null assertion throw, which also lands here and
            // yields 0.
            0
        } finally {
            // Releases the retriever on both the success and the failure path.
            mmr.release()
        }
    }

    private fun initRecView() {
        titlesList = ArrayList()
        titlesList.clear()
        (titlesList as ArrayList<String>).add("求职招聘")
        (titlesList as ArrayList<String>).add("二手车")
        (titlesList as ArrayList<String>).add("交友")
        // Created with an empty fragment list that is filled right after, in the same order as
        // titlesList, so each title lines up with its page.
        mAdapter = BaseViewPageAdapter(
            childFragmentManager,
            ArrayList(),
            titlesList
        )
        mAdapter.fragmentsList.clear()

        mAdapter.fragmentsList.add(KtJobWantedListFragment())
        mAdapter.fragmentsList.add(UsedCarFragment())
        mAdapter.fragmentsList.add(KtMakeFriendsFragment())

        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mAdapter
        // Starts on the job wanted page without animation.
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, false)
        // With three pages the limit equals the page count, so every child fragment stays alive
        // while swiping.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mAdapter.count
        // The tab layout reads its titles from the array given here.
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(
            requireView().findViewById(R.id.viewPager),
            (titlesList as ArrayList<String>).toTypedArray()
        )

        // Initial styling: page 0 is current, so its title is set to 17sp and the others to 14sp;
        // all titles are bold.
        for (i in titlesList.indices) {
            if (i == 0) {
                // 设置被选中为大字体
                requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i)
                    .textSize = 17f
                // 设置被选中显示为粗体样式
                requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i)
                    .typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i)
                    .textSize = 14f
                requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(i)
                    .typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }

        // Tab taps and page swipes both run the same restyle loop, so the enlarged title follows
        // the current page whichever way it changes.
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // 当选中的时候调用

                    for (i in titlesList.indices) {
                        if (position == i) {
                            // 设置被选中为大字体
                            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                                .getTitleView(i)
                                .textSize = 17f
                            // 设置被选中显示为粗体样式
                            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                                .getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        } else {
                            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                                .getTitleView(i)
                                .textSize = 14f
                            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                                .getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        }
                    }
                }

                override fun onTabReselect(position: Int) {
                    // 当重复选中的时候调用
                }
            })

        requireView().findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Fires on swipes as well as on tab taps, keeping the title sizes in step with the
                // pager.
                override fun onPageSelected(position: Int) {
                    // 当下标发生变化的时候调用

                    for (i in titlesList.indices) {
                        if (position == i) {
                            // 设置被选中为大字体
                            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                                .getTitleView(i)
                                .textSize = 17f
                            // 设置被选中显示为粗体样式
                            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                                .getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        } else {
                            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                                .getTitleView(i)
                                .textSize = 14f
                            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                                .getTitleView(i).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        // The left button only closes the dialog, for both the permission dialog and the VIP
        // notice dialog.
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // Only the permission-denied dialog, marked with dialogType 2, leads to the settings
        // screen.
        if (this.dialogType == 2) {
            // 跳转到系统权限控制界面
            startAppSettings()
        }
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private fun startAppSettings() {

        // Opens this app's detail page in system settings, where the user can grant the denied
        // permissions.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        var packageUri = Uri.parse("package:" + requireContext().packageName)
        intent.data = packageUri
        // Started for a result, but onActivityResult does nothing with this request code.
        startActivityForResult(intent, SETTING_REQUESTCODE)
    }
}
