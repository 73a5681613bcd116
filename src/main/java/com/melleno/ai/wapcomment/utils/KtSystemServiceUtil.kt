/*
 * Reads device details from Build constants and TelephonyManager, and starts phone calls; each
 * method is independent and keeps no state.
 */
package com.melleno.ai.wapcomment.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils

object KtSystemServiceUtil {
    // 获取手机系统版本
    fun getSystemVersion() = Build.VERSION.RELEASE

    //获取手机型号
    fun getSystemModel() = if (TextUtils.isEmpty(Build.MODEL)) "安卓设备" else Build.MODEL

    //获取设备厂商
    fun getDeviceBrand() = Build.BRAND

    fun getDeviceUuid(context: Context?): String {
        return ""
    }

    //获取IMEI，取不到时返回"Android"
    @SuppressLint("HardwareIds")
    fun getIMEI(context: Context): String {
        var imei = "Android"
        // Reading the device id can throw, for example without the phone-state permission, and it
        // may return null; both cases leave the Android fallback.
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            imei = tm.deviceId
            if(imei == null){
                imei = "Android"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imei
    }

    fun callPhone(context: Context, phone: String){
        // ACTION_CALL places the call directly instead of opening the dialer, so the CALL_PHONE
        // permission must already be granted or startActivity throws.
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phone")
        intent.data = data
        context.startActivity(intent)
    }

}
