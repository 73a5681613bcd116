/*
 * Converts between JSON text and objects through one Gson instance shared in the companion object.
 * jsonToBeanList splits a JSON array with org.json and converts each element with jsonToBean, and
 * jsonToMap reads a JSON object into an untyped map.
 */
package com.melleno.ai.wapcomment.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import java.lang.reflect.Type

class GsonUtils {
    companion object {
        private var gson = Gson()


        fun objectToJson(ts: Any?): String? {
            return gson.toJson(ts)
        }

        /**
         * A JSONException, such as s not being an array, is printed and the elements converted so
         * far are returned. An element that decodes to null throws NullPointerException, which is
         * not caught here.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> jsonToBeanList(s: String?, cla: Class<*>?): T {
            val ls = ArrayList<Any>()
            try {
                val ss = JSONArray(s)
                for (i in 0 until ss.length()) {
                    val a = jsonToBean<Any>(ss.getString(i), cla) ?: throw NullPointerException()
                    ls.add(a)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return ls as T
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> jsonToBean(jsonStr: String?, cl: Class<*>?): T? {
            var obj: T? = null
            // Null or empty text returns null without calling Gson.
            if (!TextUtils.isEmpty(jsonStr)) {
                obj = gson.fromJson(jsonStr, cl) as T?
            }
            return obj
        }


        fun jsonToMap(jsonStr: String?): Map<*, *>? {

            val type: Type = object : TypeToken<Map<*, *>?>() {}.type
            return gson.fromJson<Map<String, Any>?>(jsonStr, type)
        }
    }
}
