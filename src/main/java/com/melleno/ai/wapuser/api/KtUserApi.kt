package com.melleno.ai.wapuser.api

import com.melleno.ai.wapcomment.retrofit.RetrofitFactory

object KtUserApi {

    /**
     * Reads V1_FORMAL on each call, so a change of the debug address affects later services.
     */
    fun getUserApiService(): KtUserService = RetrofitFactory.GetApiService(
        KtUserService::class.java, KtUserUrl.V1_FORMAL
    )

    val userApiService: KtUserService
        @JvmName("userApiService") get() = getUserApiService()
}
