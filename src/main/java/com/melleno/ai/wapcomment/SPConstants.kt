/*
 * Holds preference keys, header names, server base URLs, the debug switch and external-storage
 * paths. isDebug drives previewMiniprogramType, which the WeChat launches read, so changing it at
 * runtime changes which mini-program build opens next. The storage paths are computed once, from
 * the external storage root, when the object is first accessed.
 */
package com.melleno.ai.wapcomment

import android.os.Environment

import java.io.File

object SPConstants {
    const val debug_flag: String = "debug_flag";
    const val APP_CACHE: String = "APP_CACHE";  //缓存目录
    const val IS_FIRST_APP: String = "is_first_app";//是否第一次安装APP
    const val AUTHORITY: String = "wei.ai.pin.MatisseProvider"
    const val SES_BASE64_KEY: String = "1234567890123456"; //SES加密密码
    // 用户信息属性
    const val USER_LOGIN_MODEL: String = "USER_LOGIN_MODEL"   //用户登录信息
    const val USER_OPEN_ID: String = "user_open_id"   //用户openId(SP)
    const val USER_UNION_ID: String = "user_union_id"   //用户unionId(SP)
    const val USER_OPEN_CODE: String = "user_open_code"   //用户微信小程序登录code(SP)
    /**
     * USER_TOKEN and AUTHORIZATION hold the same string, so both refer to the same stored entry or
     * header.
     */
    const val USER_TOKEN: String = "Authorization"   //用户TOKEN(SP)
    //普通接口固定参数
    const val PAGE_SIZE: Int = 20  //每页显示条数
    const val USER_COOKIE: String = "Cookie"   //Cookie(SP)

    const val ACC_ID: String = "accid" //网易token(SP)

    const val TERMINAL_TYPE: String = "terminalType"   //登录设备

    const val SYSTEM_VERSION: String = "systemVersion"   //系统版本
    const val DEVICE_NO: String = "deviceNo" //设备号


    const val AUTHORIZATION: String = "Authorization" //通行证
    const val addressUrl: String = "addressUrl" //用户设置ip
    const val addressName: String = "addressName" //用户设置ip
    /**
     * Renaming the getter lets the isDebug() function coexist with it; otherwise both would
     * compile to isDebug.
     */
    @get:JvmName("getIsDebug")
    var isDebug: Boolean = false

    fun isDebug(): Boolean = isDebug

    //默认内部使用是本地地址
    @set:JvmName("putConstantsLocal")
    var constantsLocal: String = "http://203.0.113.17:8585/"

    fun setConstantsLocal(url: String) {
        constantsLocal = url
    }
    var constantsFormal: String = "http://api.example/dev-api/"

    val previewMiniprogramType: Int //体验为preview(2)，正式为release(0)
        get() = if (isDebug) {
            2
        } else {
            0
        }


    val path: String = Environment.getExternalStorageDirectory().absolutePath + File.separator + "weiaipin" + File.separator;
    /**
     * path already ends with a separator and another one is added here, so the result looks like
     * root/weiaipin//log/.
     */
    val logPath: String = path + File.separator + "log" + File.separator;
    val cachePath: String = path + File.separator + "cache" + File.separator;
    val videoPath: String = path + File.separator + "video" + File.separator;
    val audioPath: String = path + File.separator + "audio" + File.separator;
    /**
     * cameraPath is a var, unlike the other paths, so it can be replaced. initDir reads its value
     * when the application starts.
     */
    var cameraPath: String = path + File.separator + "camera" + File.separator;
    val downloadPath: String = path + File.separator + "download" + File.separator;
    val compressImagePath: String = path + File.separator + "compress" + File.separator;

}
