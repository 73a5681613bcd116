/*
 * Uploads one local file to OSS with temporary STS credentials taken from a KtOssTokenEntity, and
 * reports progress, success and failure through OnOssUploadCallBack. Setup runs on a new thread,
 * so the caller returns at once, and the put itself is asynchronous. Only the success callback is
 * moved to the UI thread through the activity. Progress and failure are delivered on the SDK's
 * thread or the worker thread.
 */
package com.melleno.ai.wapcomment.oss

import android.app.Activity
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.example.merchart_comment.util.oss.OnOssUploadCallBack
import com.melleno.ai.wapcomment.entity.KtOssTokenEntity
import java.io.File

object UploadHelper {
    fun setOssTokenUploadUrl(
        context: Activity,
        data: KtOssTokenEntity,
        filePathName: String,
        inter: OnOssUploadCallBack
    ) {
        Thread {
            try {
                //stsServer应用服务器获取的token。
                val credentialProvider: OSSCredentialProvider =
                    OSSStsTokenCredentialProvider(
                        data.accessKeyId,
                        data.accessKeySecret,
                        data.securityToken
                    )
                // The client is built from the endpoint. In the request, host is passed as the
                // bucket and the object key is dir plus the file name. For example, dir "img/" and
                // "/sdcard/a.jpg" give "img/a.jpg", because no separator is added between them.
                val oss: OSS =
                    OSSClient(context, data.endpoint, credentialProvider)
                //构造上传请求。objectname：上传文件到OSS时需要指定包含文件后缀在内的完整路径，例如abc/efg/123.jpg
                val put = PutObjectRequest(
                    data.host,
                    data.dir + File(filePathName).name,
                    filePathName
                )
                put.progressCallback =
                    OSSProgressCallback { putObjectRequest, currentSize, totalSize ->
                        inter.onProgress(putObjectRequest, currentSize, totalSize)
                    }
                //异步上传时可以设置回调。
                oss.asyncPutObject(put, object :
                    OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(
                        request: PutObjectRequest?,
                        result: PutObjectResult
                    ) {
                        context.runOnUiThread {
                            inter.onSuccess(
                                request, result,
                                "https://" + data.host + "." + data.endpoint + "/" + data.dir + File(
                                    filePathName
                                ).name
                            )
                        }
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        clientException?.printStackTrace()
                        inter.onFailure(request, clientException, serviceException)
                    }
                })

            } catch (e: Exception) {
                e.printStackTrace()
                // Any setup exception is wrapped in a ClientException and reported with a null
                // request, so callers handle a single failure path.
                inter.onFailure(null, ClientException(e), null)
            }
        }.start()
    }
}
