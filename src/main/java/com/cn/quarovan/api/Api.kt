package com.cn.quarovan.api

import com.cn.quarovan.base.entity.SystemEventDetailEntity
import com.melleno.ai.newbase.BaseEntity
import com.melleno.ai.wapcomment.comapi.KtCommentUrl
import com.melleno.ai.wapcomment.retrofit.RetrofitFactory

import kotlinx.coroutines.flow.Flow

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface Api {

    @GET("messageTemplet/messageMember/getShopIdByAccid")
    fun getShopIdByAccId(@Query("accid") accid: String): Flow<BaseEntity<Int>>

    /**
     * The id is inserted into the URL path.
     */
    @GET("messageTemplet/message/{id}")
    fun getSystemEventDetail(@Path("id") id: String): Flow<BaseEntity<SystemEventDetailEntity>>

}

/**
 * Taken from RetrofitFactory on each access, against the KtCommentUrl.V1_FORMAL base address of
 * that moment (RetrofitFactory keeps one service per address).
 */
val mApi: Api
    get() = RetrofitFactory.GetApiService(Api::class.java, KtCommentUrl.V1_FORMAL)
