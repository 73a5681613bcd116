/*
 * Declares the Retrofit GET endpoints that KtAppApi turns into a service bound to the current base
 * address. Each call returns an RxJava Observable of an ApiModel wrapping its entity, and no
 * request is sent until that Observable is subscribed.
 */
package com.daltevo.android.superapp.appapi

import com.melleno.ai.wapcomment.entity.AProductCategoryEntity
import com.melleno.ai.wapcomment.entity.ApiModel
import com.melleno.ai.wapcomment.entity.KtAppMemberInfoEntity
import com.melleno.ai.wapcomment.entity.KtAppUserOrderNumEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface KtAppService {
    @GET("/order/client/num")
    fun orderUserNum(): Observable<ApiModel<KtAppUserOrderNumEntity>>

    @GET("/product/appProduct/queryAppMemberInfo")
    fun queryAppMemberInfo(): Observable<ApiModel<KtAppMemberInfoEntity>>

    /**
     * Both arguments go out as query parameters: isNeedDeepCategory as true or false, and pid as a
     * number.
     */
    @GET("/product/appProduct/categoryList")
    fun getTopCategoryList(
        @Query("isNeedDeepCategory") isNeedDeepCategory: Boolean,
        @Query("pid") pid: Int
    ): Observable<ApiModel<AProductCategoryEntity>>

}
