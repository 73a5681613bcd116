package com.melleno.ai.wapcomment.utils

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object HttpsClientUtils {

    private var client: OkHttpClient? = null

    /**
     * One shared client for plain requests outside the API (certificates checked as usual).
     */
    fun getHttpsClient(): OkHttpClient? {
        if (client == null) {
            client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()
        }
        return client
    }
}
