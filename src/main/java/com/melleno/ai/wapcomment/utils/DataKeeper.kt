/*
 * Wraps the default MMKV instance as a typed key-value store, with put/get overloads for Int,
 * Long, String, Boolean and any object, which goes through GsonUtils as JSON text. Every call
 * fetches MMKV.defaultMMKV() again, so MMKV must be initialized before the first call.
 */
package com.melleno.ai.wapcomment.utils

import com.tencent.mmkv.MMKV

object DataKeeper {
    fun put(key: String, defValue: Int) {
        MMKV.defaultMMKV().encode(key, defValue)
    }

    fun get(key: String, defValue: Int): Int {
        return MMKV.defaultMMKV().decodeInt(key, defValue)
    }

    fun put(key: String, value: Long) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun get(key: String, defValue: Long): Long {
        return MMKV.defaultMMKV().decodeLong(key, defValue)
    }

    /**
     * A null value is stored as empty text, so get(key) then returns "" just as it does for a
     * missing key.
     */
    fun put(key: String, value: String?) {
        MMKV.defaultMMKV().encode(key, value ?: "")
    }

    fun get(key: String): String {
        val string = MMKV.defaultMMKV().decodeString(key, "")
        return string ?: ""
    }

    fun put(key: String, value: Boolean) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun get(key: String, defValue: Boolean): Boolean {
        return MMKV.defaultMMKV().decodeBool(key, defValue)
    }

    fun put(key: String, obj: Any?) {
        MMKV.defaultMMKV().encode(key, GsonUtils.objectToJson(obj))
    }

    /**
     * Returns null when the key is missing or holds empty text, because jsonToBean skips empty
     * input.
     */
    fun get(key: String, clazz: Class<*>?): Any? {
        return GsonUtils.jsonToBean<Any>(MMKV.defaultMMKV().decodeString(key), clazz)
    }

    fun cleaAll() {
        MMKV.defaultMMKV().clearAll()
    }
}
