/*
 * Plays the recorded video named by the "videoPath" intent extra, then offers back, re-record and
 * next actions. onCreate runs getIntentValue, setListener, then initView, and playback waits half
 * a second after that. Every button calls onBackPressed first.
 */
package com.daltevo.android.superapp.ui.activity.preview

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.utils.AppJumpUtils
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import kotlinx.android.synthetic.main.activity_video_preview.*

//视频预览页面
class KtVideoPreviewActivity : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_preview)
        getIntentValue()
        setListener()
        initView()
    }

    override fun getIntentValue() {
        //开始播放视频
        playerStandard.postDelayed({
            // Setup and start run inside a 500 ms delayed block posted on the player view.
            playerStandard.setUp(intent.getStringExtra("videoPath"), 0, "")
            playerStandard.startVideo()
        }, 500)
    }

    override fun setListener() {
        //导航栏颜色设为白色
        ImmersionBar.with(this).navigationBarColor(R.color.colorWhite).init()
        // One listener serves the three views passed as trailing arguments, branching on the
        // clicked view's id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.iv_back -> {
                    onBackPressed()
                }
                R.id.iv_outerRing -> {
                    //取消 重新开始录制
                    onBackPressed()
                    AppJumpUtils.mJumpRecordingVideo(this)
                }
                R.id.next_step -> {
                    //下一步
                    onBackPressed()
                    // The same videoPath extra is handed on to the release screen.
                    AppJumpUtils.mJumpRelease(this, intent.getStringExtra("videoPath"))
                }
            }
        }, iv_back, next_step, iv_outerRing)
    }
}
