/*
 * Builds a KtCommentService through RetrofitFactory with KtCommentUrl.V1_FORMAL; commentApiService
 * calls this builder on every read.
 */
package com.melleno.ai.wapcomment.comapi

import com.melleno.ai.wapcomment.retrofit.RetrofitFactory

object KtCommentApi {
    fun getCommentApiService(): KtCommentService =
        RetrofitFactory.GetApiService(KtCommentService::class.java, KtCommentUrl.V1_FORMAL)

    val commentApiService: KtCommentService
        @JvmName("commentApiService") get() = getCommentApiService()
}
