package com.example.merchart_comment.util.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * Callback for one put-object upload; onSuccess passes the URL for the uploaded object. The SDK
 * may pass null for the request, the result and either exception.
 */
interface OnOssUploadCallBack {
    /**
     * 失败返回
     */
    fun onFailure(
        request: PutObjectRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    )

    /**
     * 成功返回的的封装URL
     */
    fun onSuccess(
        request: PutObjectRequest?,
        result: PutObjectResult?,
        url: String?
    )

    /**
     * Reports upload progress as currentSize out of totalSize.
     */
    fun onProgress(
        request: PutObjectRequest?,
        currentSize: Long,
        totalSize: Long
    )
}
