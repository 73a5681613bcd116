/*
 * Drives a camera screen that previews through a GL surface view, switches lens, toggles the
 * torch, swaps between a square and a 9:16 frame, focuses where the user taps, cycles filters on
 * vertical swipes, and records an mp4 that is handed to the preview screen when it ends. onCreate
 * wires the click handler first and then calls initView, which configures the surface view and
 * applies the square size. The record button flips isStartVideo between startRecord and
 * stopRecord; startRecord also starts a chronometer that can end recording on its own.
 * lastClickPicSize is shared by the size paths, and filterIndex by the swipe path.
 */
package com.daltevo.android.superapp.ui.activity.recording

import android.hardware.Camera
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Chronometer

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.activity.recording.entity.FilterConfigInfo
import com.daltevo.android.superapp.utils.AppJumpUtils
import com.melleno.ai.wapcomment.FilterConstants
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.RxTimer
import com.melleno.ai.wapcomment.utils.ScreenUtils
import com.melleno.ai.wapcomment.utils.VideoUtils
import com.melleno.ai.wapcomment.utils.file.FileUtilsVideo

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_vlog_shoot_filter_video.*

import org.wysaid.view.CameraGLSurfaceView
import org.wysaid.view.CameraRecordGLSurfaceView

class KtRecordingVideoActivity : KtBaseActivity() {
    private lateinit var videoPath: String
    /**
     * Position of the size last applied; -1 means none yet, so the first presetRecordingSize call
     * from initView is not skipped as a repeat.
     */
    private var lastClickPicSize = -1
    /**
     * True while the square frame is shown, so the next tap on the proportion control switches to
     * 9:16.
     */
    private var isShowPicSizeLayout = true
    /**
     * Drives the bottom progress bar during recording and is cancelled in onDestroy.
     */
    private val rxTimer = RxTimer()
    private val filterTimer: RxTimer = RxTimer()
    private val filterConfigList: MutableList<FilterConfigInfo> = ArrayList()

    /**
     * Touch-down coordinates in pixels, kept so the touch-up handler can measure the swipe.
     */
    private var startX:Int = 0
    private var startY:Int = 0
    private var offsetX:Int = 0
    private var offsetY:Int = 0
    /**
     * Index into FilterConstants.EFFECT_CONFIGS of the swipe-selected filter; it wraps at both
     * ends.
     */
    var filterIndex = 0
    /**
     * Whether the record button is in its shooting state, which decides if the next tap starts or
     * stops recording.
     */
    private var isStartVideo:Boolean=false
    private var flashMode=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vlog_shoot_filter_video)

        setListener()
        initView()
    }

    override fun setListener() {
        ImmersionBar.with(this).navigationBarColor(R.color.colorWhite).init()

        // One handler serves all five views passed at the end and branches on the clicked view id.
        RxOnClickUtils.setOnClickListener({
            when (it.id) {
                com.melleno.ai.wapshop.R.id.iv_back -> onBackPressed()
                R.id.iv_cutShot -> {
                    myGLSurfaceView.switchCamera()
                }
                R.id.iv_flashLamp -> {
                    if (flashMode){
                        myGLSurfaceView.setFlashLightMode("off")
                        flashMode=false
                    }else{
                        myGLSurfaceView.setFlashLightMode("torch")
                        flashMode=true
                    }
                }
                R.id.iv_outerRing -> {
                    // The flag and icon change right after the call, while the stop itself
                    // completes later in a callback.
                    if (isStartVideo){
                        stopRecord()
                        isStartVideo=false
                        iv_outerRing.setImageResource(R.drawable.shoot_icon_ready)
                    }else{
                        startRecord()
                        isStartVideo=true
                        iv_outerRing.setImageResource(R.drawable.shoot_icon_shooting)
                    }
                }
                R.id.mStvProportion -> {
                    // Position 1 selects 9:16 and position 4 the square; presetRecordingSize uses
                    // the position only to detect the full-height case and to skip repeats.
                    if (isShowPicSizeLayout) {
                        isShowPicSizeLayout = false
                        mStvProportion.setText("9:16")
                        presetRecordingSize(16, 9, 1.78, 1)
                    } else {
                        isShowPicSizeLayout = true
                        mStvProportion.setText("1:1");
                        presetRecordingSize(1, 1, 1.00, 4)
                    }
                }
            }
        }, iv_back, iv_cutShot, iv_flashLamp, iv_outerRing, mStvProportion)
    }

    override fun initView() {
        initShootRecycler()
        // Position 4 and a 1:1 ratio match the square state that isShowPicSizeLayout starts in.
        presetRecordingSize(1, 1, 1.00, 4)
    }

    private fun initShootRecycler(){
        // Builds one entry per effect config, with only the first marked selected.
        for (i in 0 until FilterConstants.EFFECT_CONFIGS.size) {
            val configInfo = FilterConfigInfo()
            configInfo.filterConfig = FilterConstants.EFFECT_CONFIGS[i]
            configInfo.selected = i == 0
            filterConfigList.add(configInfo)
        }

        //使用前置摄像头
        myGLSurfaceView.presetCameraForward(true) //预览尺寸(如果不是全屏,保证和布局的宽高比例一致,避免变形有偏差)
        // Sizes the preview as a square of screen width; reassigning layoutParams two lines below
        // is what makes the view lay out again with the changed values.
        myGLSurfaceView.layoutParams.width = ScreenUtils.getScreenWidth(this)
        myGLSurfaceView.layoutParams.height = ScreenUtils.getScreenWidth(this)
        myGLSurfaceView.layoutParams = myGLSurfaceView.layoutParams
        //录像分辨率,该比例应该与预览尺寸一致,否则视频会有偏差
        //选择合适的比例可有效的节省内存,否则在性能较差的设备可能会很容易OOM闪退
        //这里的大小跟预览尺寸是一样的.(未必要和预览一样,自行处理好预览和视频的大小关系即可)
        myGLSurfaceView.presetRecordingSize(
            ScreenUtils.getScreenWidth(this),
            ScreenUtils.getScreenWidth(this)
        )

        //设置Z轴topMost 以正常接收touch事件
        //非必须
        myGLSurfaceView.setZOrderOnTop(true)
        //非必须
        myGLSurfaceView.setZOrderMediaOverlay(true)
        //设置创建完成回调
        myGLSurfaceView.setOnCreateCallback(object : CameraGLSurfaceView.OnCreateCallback {
            override fun createOver() {
            }
        })

        // Returning true consumes every event, which lets this listener receive the ACTION_UP that
        // follows ACTION_DOWN.
        myGLSurfaceView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The tap position is normalized to the view, e.g. a tap at x 540 on a
                    // 1080-pixel-wide view gives 0.5.
                    val px = event.x / myGLSurfaceView.width
                    val py = event.y / myGLSurfaceView.height
                    startX = event.x.toInt()
                    startY = event.y.toInt()

                    myGLSurfaceView.focusAtPoint(
                        px,
                        py,
                        object : Camera.AutoFocusCallback {
                            override fun onAutoFocus(
                                success: Boolean,
                                camera: Camera?
                            ) {
                                // If focusing on the tapped point fails, the camera falls back to
                                // continuous video focus.
                                if (!success) {
                                    String.format(
                                        "Focus failed, pos: %g, %g",
                                        px,
                                        py
                                    )
                                    myGLSurfaceView.cameraInstance().setFocusMode(
                                        android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                                    )
                                }
                            }
                        })
                }

                MotionEvent.ACTION_UP -> {
                    // The swipe is measured from the touch-down point; the larger axis decides the
                    // gesture, and moves of 5 pixels or fewer do nothing.
                    offsetX = (event.x - startX).toInt()
                    offsetY = (event.y - startY).toInt()

                    if (Math.abs(offsetX) > Math.abs(offsetY)) {
                        if (offsetX < -5) {
                        } else if (offsetX > 5) {

                        }
                    } else {
                        // Swiping up steps back and wraps from index 0 to the last config; swiping
                        // down steps forward and wraps from the last config to 0. For example,
                        // with 10 configs, an upward swipe at index 0 selects index 9.
                        if (offsetY < -5) {
                            filterIndex--
                            if (filterIndex < 0) {
                                filterIndex = FilterConstants.EFFECT_CONFIGS.size - 1
                            }
                            myGLSurfaceView.setFilterWithConfig(FilterConstants.EFFECT_CONFIGS[filterIndex])
                        } else if (offsetY > 5) {
                            filterIndex++
                            if (filterIndex > FilterConstants.EFFECT_CONFIGS.size - 1) {
                                filterIndex = 0
                            }
                            myGLSurfaceView.setFilterWithConfig(FilterConstants.EFFECT_CONFIGS[filterIndex])
                        }
                    }
                }
            }
            true
        }
    }

    private fun presetRecordingSize(
        width: Int,
        height: Int,
        ratio: Double,
        position: Int
    ) {
        // Skips the change when VideoUtils.isFastClick(500) reports a fast click, or when this
        // position is already applied.
        if (VideoUtils.isFastClick(500)) {
            return
        }
        if (lastClickPicSize == position) {
            return
        }
        // The GL view is paused while its size changes and is resumed after the delay below.
        myGLSurfaceView.onPause()
        myGLSurfaceView.layoutParams.width =
            ScreenUtils.getScreenWidth(this@KtRecordingVideoActivity)
        // Position 3 fills the screen height. Other positions take screen width times width over
        // height, e.g. 1080 * 16 / 9 = 1920 for 9:16, and 1080 for 1:1.
        if (position == 3) {
            // Full-screen height
            myGLSurfaceView.layoutParams.height =
                ScreenUtils.getScreenHeight(this@KtRecordingVideoActivity)
        } else {
            // Full screen width, height from the aspect ratio
            myGLSurfaceView.layoutParams.height =
                ScreenUtils.getScreenWidth(this@KtRecordingVideoActivity) * width / height
        }
        myGLSurfaceView.layoutParams = myGLSurfaceView.layoutParams
        // After the 50 ms delay, the recording size is read from the view's current width and
        // height rather than from the computed values.
        myGLSurfaceView.postDelayed(Runnable {
            myGLSurfaceView.onResume()
            myGLSurfaceView.presetRecordingSize(
                myGLSurfaceView.width,
                myGLSurfaceView.height
            )
            // Each size change resets the view to the default filter.
            myGLSurfaceView.setFilterWithConfig(FilterConstants.EFFECT_DEFAULT_CONFIGS)
            // lastClickPicSize的记录，在尺寸切换后一定要改变此值
            lastClickPicSize = position
        }, 50)
    }


    //开始录像
    private fun startRecord() {

        chronometer.setVisibility(View.VISIBLE)
        iv_cutShot.setVisibility(View.GONE)
        mStvProportion.setVisibility(View.INVISIBLE)
        cl_recordPrepareLayout.setVisibility(View.VISIBLE)
        // Recording and its timers start only if the view is not already recording; the visibility
        // changes above happen either way.
        if (!myGLSurfaceView.isRecording) {
            // Each recording is named by the current time in milliseconds under
            // FileUtilsVideo.filePath, and the start callback only logs the result.
            videoPath = FileUtilsVideo.filePath + System.currentTimeMillis() + ".mp4"
            myGLSurfaceView.startRecording(videoPath,
                CameraRecordGLSurfaceView.StartRecordingCallback { ret ->
                    if (ret) {
                        Log.d("isRecording", "Start recording OK")
                    } else {
                        Log.d("isRecording", "Start recording failed")
                    }
                })

            chronometer.base = SystemClock.elapsedRealtime()
            chronometer.start()
            chronometer.onChronometerTickListener = object : Chronometer.OnChronometerTickListener {
                override fun onChronometerTick(ch: Chronometer) {
                    val time: Long = SystemClock.elapsedRealtime() - ch.base;
                    // This is checked once per tick, so recording ends at the first tick after
                    // more than 10 seconds have passed.
                    if (time > 10 * 1000) {
                        ch.stop();
                        chronometer.isEnabled = true;
                        stopRecord()
                    }
                }
            }

            rxTimer.interval(1, object : RxTimer.RxAction {
                override fun action(number: Long) {
                    // Progress is elapsed milliseconds divided by 80, e.g. 8000 ms gives 100; the
                    // timer cancels itself at 180, which is reached at 14400 ms.
                    bottom_progressbar.setProgress((SystemClock.elapsedRealtime() - chronometer.getBase()).toInt() / 80)
                    if (bottom_progressbar.getProgress() >= 180) {
                        rxTimer.cancel()
                    }
                }
            })
        }
    }

    private fun stopRecord() {
        // Ending is asynchronous, so navigation happens in the callback while the chronometer
        // below stops straight away.
        myGLSurfaceView.endRecording(object : CameraRecordGLSurfaceView.EndRecordingCallback {
            override fun endRecordingOK() {
                ToastUtils.showLong("录制完成")
                // The callback moves to the UI thread before it reads view state and starts the
                // next screen.
                runOnUiThread {
                    // The preview opens only after the end-recording callback, once the view no
                    // longer reports recording; otherwise the user is asked to stop first.
                    if (!myGLSurfaceView.isRecording) {
                        if (TextUtils.isEmpty(videoPath)) {
                            ToastUtils.showLong("请先拍摄视频")
                            return@runOnUiThread
                        }
                        // This screen is closed first, and then the preview screen is opened with
                        // the recorded file path.
                        onBackPressed()
                        AppJumpUtils.mJumpVideoPreview(this@KtRecordingVideoActivity, videoPath)
                    } else {
                        ToastUtils.showLong("请先停止录制")
                    }
                }
            }
        })
        chronometer.stop()
        myGLSurfaceView.isRecording
    }

    override fun onResume() {
        super.onResume()
        // The GL surface view is resumed and paused along with the activity.
        myGLSurfaceView.onResume()
    }

    override fun onPause() {
        super.onPause()
        myGLSurfaceView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress-bar timer if it is still running, so it does not keep updating after
        // the activity is destroyed.
        rxTimer?.cancel()
    }
}
