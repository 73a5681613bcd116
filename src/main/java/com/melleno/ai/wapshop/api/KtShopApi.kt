/*
 * Hands out KtShopService, requested from RetrofitFactory with the KtShopUrl.V1_FORMAL base on
 * every read.
 */
package com.melleno.ai.wapshop.api

import com.melleno.ai.wapcomment.retrofit.RetrofitFactory

object KtShopApi {

    val shopApiService: KtShopService
        @JvmName("shopApiService") get() = RetrofitFactory.GetApiService(KtShopService::class.java, KtShopUrl.V1_FORMAL)

    fun getShopApiService(): KtShopService = shopApiService
}
