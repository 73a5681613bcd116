package com.daltevo.android.superapp.appapi

import com.melleno.ai.wapcomment.retrofit.RetrofitFactory

object KtAppApi {

    /**
     * Builds the service on KtAppUrl.V1_FORMAL as it is at the time of the call.
     */
    fun getAppApiService(): KtAppService{
        return RetrofitFactory.GetApiService(KtAppService::class.java, KtAppUrl.V1_FORMAL)
    }
}
