package com.melleno.ai.wapcomment.retrofit

import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.SPConstants
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 创建接口服务：所有服务共用一个 OkHttpClient（公共请求头与缓存由 CacheInterceptor 处理），
 * 每个服务类与接口地址的组合只创建一次。
 */
object RetrofitFactory {

    private const val TIME_OUT = 30L
    private const val CACHE_SIZE = 10L * 1024 * 1024

    private val services = HashMap<String, Any>()

    private val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor(CacheInterceptor())
        // Without a cache the offline "only-if-cached" requests of CacheInterceptor always get 504.
        val app = BaseCommentApplication.newInstance()
        if (app != null) {
            builder.cache(Cache(File(app.cacheDir, SPConstants.APP_CACHE), CACHE_SIZE))
        }
        builder.build()
    }

    /**
     * Returns the Retrofit service [clazz] on [baseUrl]; a new base URL (for example after the
     * environment switch) gives a new service.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> GetApiService(clazz: Class<T>, baseUrl: String): T {
        val key = clazz.name + "@" + baseUrl
        return services.getOrPut(key) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(FlowCallAdapterFactory.create())
                .build()
                .create(clazz) as Any
        } as T
    }
}
