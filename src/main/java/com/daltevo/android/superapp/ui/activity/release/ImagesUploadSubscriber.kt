/*
 * Uploads every image held by the release screen's adapter to OSS through UploadHelper and emits
 * the resulting URLs, in list order, as one ArrayList through an RxJava emitter. Each upload
 * callback writes its URL into the slot matching its item's index, and the list is emitted once
 * every slot is filled. The first failing upload instead calls the view model's release method for
 * the activity's plateType with true. An empty image list emits an empty list at once.
 */
package com.daltevo.android.superapp.ui.activity.release

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.example.merchart_comment.util.oss.OnOssUploadCallBack
import com.melleno.ai.wapcomment.entity.KtOssTokenEntity
import com.melleno.ai.wapcomment.oss.UploadHelper
import com.melleno.ai.wapcomment.widget.image.MultiImageEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.concurrent.atomic.AtomicBoolean

class ImagesUploadSubscriber : ObservableOnSubscribe<Any> {

    private val activity: KtReleaseActivity
    private val ossTokenEntity: KtOssTokenEntity

    constructor(activity: KtReleaseActivity, ossTokenEntity: KtOssTokenEntity) {
        this.activity = activity
        this.ossTokenEntity = ossTokenEntity
    }

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        var urls: ArrayList<Any> = ArrayList<Any>()

        urls.clear()
        //没有图片
        if (activity.myMultiImageViewAdapter.mItemList.size <= 0) {
            // With no images there is nothing to wait for, so an empty list is emitted straight
            // away and no upload starts.
            emitter.onNext(urls)
        } else {
            // Shared by every callback of this subscription, so only the failure that flips it
            // first reaches the view model and later failures return early.
            val failed = AtomicBoolean(false)
            // One slot per adapter item: slot i stays null until image i reports a URL, which
            // keeps results in list order whatever order the uploads finish in.
            val ordered = arrayOfNulls<Any>(activity.myMultiImageViewAdapter.mItemList.size)
            for (i in 0 until activity.myMultiImageViewAdapter.mItemList.size) {
                val `object` = activity.myMultiImageViewAdapter.mItemList.get(i)
                val bean: MultiImageEntity = `object` as MultiImageEntity
                UploadHelper.setOssTokenUploadUrl(
                    activity,
                    ossTokenEntity,
                    bean.compressPath,
                    object : OnOssUploadCallBack {
                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            if (!failed.compareAndSet(false, true)) return
                            // Only plate types 1, 2 and 3 are handled, and any other value makes a
                            // failure do nothing.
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
                            // URLs are kept at the position of their item in the list.
                            url?.let { ordered[i] = it }
                            // Emit once every image has been uploaded
                            if (ordered.count { it != null } == activity.myMultiImageViewAdapter.mItemList.size) {
                                // Example with three images finishing in order 2, 0, 1: the slots
                                // fill as [null, null, c], then [a, null, c], then [a, b, c], and
                                // only the third callback counts 3 and emits [a, b, c]; a null url
                                // leaves its slot empty, so the count stays below the size.
                                emitter.onNext(ArrayList<Any>(ordered.filterNotNull()))
                            }
                        }

                    })
            }
        }
    }
}
