package com.melleno.ai.wapcomment.retrofit

import android.util.Base64
import com.google.gson.Gson
import com.melleno.ai.wapcomment.SPConstants
import okhttp3.MediaType
import okhttp3.RequestBody
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 请求体：对象转 JSON；敏感接口（注册、登录、下单、银行卡）的 JSON 用 AES 加密后发送。
 */
object RequestBodyModel {

    private val JSON_TYPE: MediaType? = MediaType.parse("application/json; charset=utf-8")

    /** The object (map, list or entity) as JSON. */
    fun getRequestBody(any: Any?): RequestBody {
        return RequestBody.create(JSON_TYPE, Gson().toJson(any))
    }

    /**
     * The object's JSON encrypted with AES/ECB/PKCS5Padding under the UTF-8 bytes of
     * SPConstants.SES_BASE64_KEY; the body is the Base64 of the ciphertext without line breaks.
     */
    fun getRequestBodyAndRSAAES(any: Any): RequestBody {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(SPConstants.SES_BASE64_KEY.toByteArray(Charsets.UTF_8), "AES"))
        val encrypted = cipher.doFinal(Gson().toJson(any).toByteArray(Charsets.UTF_8))
        return RequestBody.create(JSON_TYPE, Base64.encodeToString(encrypted, Base64.NO_WRAP))
    }
}
