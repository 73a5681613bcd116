/*
 * Starts app screens from a nullable Context. Each function returns at once when the context is
 * null, builds an explicit Intent for one activity class, attaches at most one extra, and calls
 * startActivity. The string extra keys are the only link to the receiving screens, so renaming one
 * here needs the same change where it is read.
 */
package com.daltevo.android.superapp.utils

import android.content.Context
import android.content.Intent
import com.daltevo.android.superapp.ui.activity.preview.KtVideoPreviewActivity
import com.daltevo.android.superapp.ui.activity.recording.KtRecordingVideoActivity
import com.daltevo.android.superapp.ui.activity.release.KtReleaseActivity
import com.daltevo.android.superapp.ui.activity.release.plate.KtSelectPlateActivity

/**
 * 跳转页面工具类
 *
 */
object AppJumpUtils {

    //视频录制
    fun mJumpRecordingVideo(context: Context?) {
        // After this early return the context is non-null, so the safe-call block below always
        // runs.
        context ?: return
        val mIntent = Intent(context, KtRecordingVideoActivity::class.java)
        context?.apply {
            startActivity(mIntent)
        }
    }

    //视频预览页面
    fun mJumpVideoPreview(context: Context?, videoPath: String?) {
        context ?: return
        val mIntent = Intent(context, KtVideoPreviewActivity::class.java)
        // A null videoPath still adds the key, holding null.
        mIntent.putExtra("videoPath", videoPath)
        context?.apply {
            startActivity(mIntent)
        }
    }

    //去编辑页面
    fun mJumpRelease(context: Context?, videoPath: String?) {
        context ?: return
        val mIntent = Intent(context, KtReleaseActivity::class.java)
        mIntent.putExtra("videoPath", videoPath)
        context?.apply {
            startActivity(mIntent)
        }
    }

    //选择所在板块页面
    fun mJumpSelectPlate(context: Context?, plateType: Int?) {
        context ?: return
        val mIntent = Intent(context, KtSelectPlateActivity::class.java)
        // Because plateType is a nullable Int, Kotlin picks the Serializable overload of putExtra,
        // and the value is stored as a boxed Integer.
        mIntent.putExtra("plateType", plateType)
        context?.apply {
            startActivity(mIntent)
        }
    }
}
