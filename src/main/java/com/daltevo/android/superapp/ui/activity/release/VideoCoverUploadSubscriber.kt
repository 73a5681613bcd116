/*
 * Uploads a video's cover image and then the video itself to OSS through UploadHelper, one after
 * the other, and emits a list holding the video URL through an RxJava emitter. The cover's URL is
 * not emitted but stored in the activity's releaseInfoEvent.url before the video upload begins. A
 * failure at either step calls the view model's release method for the activity's plateType with
 * true. Upload progress of the video is shown on the activity's progress views through
 * runOnUiThread.
 */
package com.daltevo.android.superapp.ui.activity.release

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.coorchice.library.SuperTextView
import com.example.merchart_comment.util.oss.OnOssUploadCallBack
import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.entity.KtOssTokenEntity
import com.melleno.ai.wapcomment.oss.UploadHelper
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.text.DecimalFormat

class VideoCoverUploadSubscriber : ObservableOnSubscribe<Any> {

    private val activity: KtReleaseActivity
    private val ossTokenEntity: KtOssTokenEntity
    /**
     * Formats the upload percentage shown on screen; its pattern decides the text that is compared
     * with "100.00" in the progress callback.
     */
    private val decimalFormat: DecimalFormat

    constructor(
        activity: KtReleaseActivity,
        ossTokenEntity: KtOssTokenEntity,
        decimalFormat: DecimalFormat
    ) {
        this.activity = activity
        this.ossTokenEntity = ossTokenEntity
        this.decimalFormat = decimalFormat
    }

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        var urls: ArrayList<Any> = ArrayList<Any>()
        urls.clear()
        // Upload the cover first, then the video itself
        UploadHelper.setOssTokenUploadUrl(
            activity,
            ossTokenEntity,
            activity.videoCover,
            object : OnOssUploadCallBack {
                // A failed cover upload ends the chain here: the video upload never starts and
                // nothing is emitted.
                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {

                    // Plate types other than 1, 2 and 3 fall through with no call.
                    when (activity.plateType) {
                        1 -> {
                            activity.releaseViewModel.releaseVipJob(activity.releaseInfoEvent, true)


                        }
                        2 -> {
                            activity.releaseViewModel.releaseUsedCars(activity.releaseInfoEvent, true)

                        }
                        3 -> {
                            activity.releaseViewModel.releaseFriends(activity.releaseInfoEvent, true)
                        }
                    }
                }

                override fun onProgress(
                    request: PutObjectRequest?,
                    currentSize: Long,
                    totalSize: Long
                ) {
                }

                override fun onSuccess(
                    request: PutObjectRequest?,
                    result: PutObjectResult?,
                    url: String?
                ) {
                    // Set before the video upload starts, so the event already carries the cover
                    // URL by the time the video URL is emitted.
                    activity.releaseInfoEvent.url = url
                    // The video file path is read from the launching intent's "videoPath" extra.
                    UploadHelper.setOssTokenUploadUrl(
                        activity,
                        ossTokenEntity,
                        activity.getIntent().getStringExtra("videoPath"),
                        object : OnOssUploadCallBack {
                            override fun onSuccess(
                                request: PutObjectRequest?,
                                result: PutObjectResult?,
                                url: String?
                            ) {
                                // urls is filled only by this callback, so it holds video URLs
                                // alone; a null url adds nothing and the emit below is skipped.
                                url?.let { urls.add(it) }

                                //全部上传成功
                                if (urls.size >= 1) {
                                    emitter.onNext(urls)
                                }
                            }

                            // Hides the progress layout that onProgress makes visible, then hands
                            // the failure to the view model by plate type.
                            override fun onFailure(
                                request: PutObjectRequest?,
                                clientException: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                //停止动画
                                activity.findViewById<LinearLayout>(R.id.cl_progress).visibility =
                                    View.GONE
                                when (activity.plateType) {
                                    1 -> {
                                        activity.releaseViewModel.releaseVipJob(
                                            activity.releaseInfoEvent,
                                            true
                                        )


                                    }
                                    2 -> {
                                        activity.releaseViewModel.releaseUsedCars(
                                            activity.releaseInfoEvent,
                                            true
                                        )

                                    }
                                    3 -> {
                                        activity.releaseViewModel.releaseFriends(
                                            activity.releaseInfoEvent,
                                            true
                                        )
                                    }
                                }
                            }

                            override fun onProgress(
                                request: PutObjectRequest?,
                                currentSize: Long,
                                totalSize: Long
                            ) {
                                // Percentage uploaded as formatted text: for 512 of 2048 bytes,
                                // 512 * 100 / 2048 gives 25.0, which the format then renders.
                                val progress =
                                    decimalFormat.format(
                                        ((currentSize.toFloat() * 100) / totalSize.toDouble())
                                    )
                                // The views are touched inside runOnUiThread, which runs the block
                                // directly when already on the UI thread and otherwise posts it
                                // there.
                                activity.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        activity.findViewById<LinearLayout>(R.id.cl_progress).visibility =
                                            View.VISIBLE
                                        // The formatted text is parsed back to a float and
                                        // truncated, so 25.75 sets the bar to 25.
                                        activity.findViewById<ProgressBar>(R.id.progressBar).progress =
                                            progress.toFloat().toInt()
                                        activity.findViewById<SuperTextView>(R.id.st_progress).text =
                                            "正在上传视频  ${progress.toFloat()}%"
                                        // Compares the formatted string rather than the number, so
                                        // the text switches to the processing message only when
                                        // the format yields exactly "100.00".
                                        if (progress.equals("100.00")) {
                                            activity.findViewById<SuperTextView>(R.id.st_progress).text =
                                                "正在处理视频..."

                                        }
                                    }
                                })
                            }
                        })
                }
            })

    }
}
