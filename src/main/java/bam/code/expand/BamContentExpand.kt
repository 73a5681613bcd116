/*
 * Exposes the app's display name, version code and version name as Context properties, each doing
 * its own PackageManager lookup of its own package and falling back to an empty string or 0 if
 * that lookup throws.
 */
package bam.code.expand

import android.content.Context

/**
 * 获取应用程序名称
 */
val Context.appName: String
    get() {
        try {
            val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            val labelRes = packageInfo.applicationInfo.labelRes
            // A non-zero labelRes is resolved through resources; zero means there is no label
            // resource, so the label is loaded from the application info instead.
            return if (labelRes != 0) this.resources.getString(labelRes)
            else packageInfo.applicationInfo.loadLabel(this.packageManager).toString()
        } catch (e: Exception) {
        }
        return ""
    }

/**
 * 获取版本号
 */
val Context.versionCode: Long
    get() {
        var versionCode: Long = 0
        try {
            // 获取软件版本号，对应 AndroidManifest.xml 下 android:versionCode
            val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            // API 28 and up read longVersionCode; older releases only have the int field, widened
            // to Long.
            versionCode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
        }
        return versionCode
    }

/**
 * 获取版本号名称
 */
val Context.versionName: String
    get() {
        try {
            val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            return packageInfo.versionName
        } catch (e: Exception) {
        }
        return ""
    }
