/*
 * Shows an update prompt and compares dotted version strings. The positive button of the prompt
 * passes the URL to KtAppInnerDownLode.downLoadApk with a fixed app name. compareVersions returns
 * true only when v1 is strictly newer than v2, comparing numeric segments from left to right.
 * getAppVersionName reads this app's versionName and falls back to "" when that fails.
 */
package com.melleno.ai.wapcomment.utils.updateapk

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog

object KtCheckVersionUtils {
    fun startDownload(context: Context?, appUrl: String) {
        // Passing a null context throws a NullPointerException here.
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle("检测到新版本!")
        builder.setMessage("")
        // Only a positive button is set, and tapping it starts the download right away.
        builder.setPositiveButton("马上更新", DialogInterface.OnClickListener { dialogInterface, i ->
            KtAppInnerDownLode.downLoadApk(context, appUrl, "微爱品")
        })
        builder.show()
    }


    /**
     * 检测版本号
     */
    fun compareVersions(v1: String, v2: String): Boolean {
        // An empty string on either side gives false. A segment that is not numeric, such as "2b",
        // makes toInt throw NumberFormatException to the caller.
        if (TextUtils.equals(v1, "") || TextUtils.equals(v2, "")) {
            return false
        } else {
            // 注意此处为正则匹配，不能用.
            val str1s = v1.split("\\.".toRegex()).toTypedArray()
            val str2s = v2.split("\\.".toRegex()).toTypedArray()
            // For equal lengths, the first segment that differs decides the result. For example,
            // "1.10.0" vs "1.9.3" gives true because 10 > 9. If every segment is equal, control
            // reaches the final false.
            if (str1s.size == str2s.size) {
                for (i in str1s.indices) {
                    if (str1s[i].toInt() > str2s[i].toInt()) {
                        return true
                    } else if (str1s[i].toInt() < str2s[i].toInt()) {
                        return false
                    }
                }
            } else {
                // When v1 has more segments and the shared part is equal, any nonzero extra
                // segment in v1 makes it newer. For example, "1.2.1" vs "1.2" is true, while
                // "1.2.0" vs "1.2" is false.
                if (str1s.size > str2s.size) {
                    for (i in str2s.indices) {
                        if (str1s[i].toInt() > str2s[i].toInt()) {
                            return true
                        } else if (str1s[i].toInt() < str2s[i].toInt()) {
                            return false
                        } else if (str1s[i].toInt() == str2s[i].toInt()) {
                            if (str2s.size >= 1) {
                                if (i == str2s.size - 1) {
                                    // 比较v1多出的部分是否全为0
                                    for (j in i + 1 until str1s.size) {
                                        if (str1s[j].toInt() != 0) {
                                            return true
                                        } else if (j == str1s.size - 1) {
                                            return false
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // When v2 has more segments, v1 wins only on a larger shared segment. An equal
                    // prefix gives false, so "1.2" vs "1.2.5" and "1.2" vs "1.2.0" are both false.
                    for (i in str1s.indices) {
                        if (str1s[i].toInt() > str2s[i].toInt()) {
                            return true
                        } else if (str1s[i].toInt() < str2s[i].toInt()) {
                            return false
                        } else if (str1s[i].toInt() == str2s[i].toInt()) {
                            if (str1s.size != 1) {
                                if (i == str1s.size - 1) {
                                    return false
                                }
                            }
                        }
                    }
                }
            }
        }

        // This is reached when every compared segment is equal.
        return false
    }

    /**
     * 获取版本名称
     */
    fun getAppVersionName(context: Context): String {
        // Any exception during the lookup is swallowed, leaving this empty string as the result.
        var versionName = ""
        try {
            // 获取packagemanager的实例
            val packageManager = context.getPackageManager()
            // getPackageName()是当前应用的包名
            val packInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
            versionName = packInfo.versionName
            if (versionName.isEmpty()) {
                return ""
            }
        } catch (e: Exception) {
        }

        return versionName
    }
}
