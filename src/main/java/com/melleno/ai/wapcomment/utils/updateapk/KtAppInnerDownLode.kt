/*
 * Downloads an APK over HTTP into a folder on external storage while a horizontal progress dialog
 * shows the bytes received, then opens the system package installer on the saved file. downLoadApk
 * shows the dialog on the calling thread and starts a worker thread. That thread calls
 * downloadFile, waits three seconds, calls installApk, and finally dismisses the dialog. If any
 * step throws, the exception is logged and the dialog is dismissed. getLocalVersion is separate
 * and reads this app's own PackageInfo.
 */
package com.melleno.ai.wapcomment.utils.updateapk

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object KtAppInnerDownLode {

    /**
     * The APK is saved here as appName + ".apk", so a later download with the same name overwrites
     * the earlier file.
     */
    val SD_FOLDER = Environment.getExternalStorageDirectory().toString() + "/VersionChecker/"
    private val TAG = KtAppInnerDownLode::class.java.simpleName

    /**
     * Returns at once, and the download and install run on a new thread. The context must be able
     * to host a dialog and start an activity.
     */
    fun downLoadApk(mContext: Context, downURL: String, appName: String) {
        val pd: ProgressDialog //进度条对话框
        pd = ProgressDialog(mContext)
        pd.setCancelable(false)
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        pd.setMessage("正在下载安装包，请稍后")
        pd.setTitle("版本升级")
        pd.show()
        object : Thread() {
            override fun run() {
                try {
                    val file = downloadFile(downURL, appName, pd)
                    // This is a fixed 3000 ms pause between the end of the download and the start
                    // of the installer.
                    sleep(3000)
                    installApk(mContext, file)
                    pd.dismiss() //结束掉进度条对话框
                } catch (e: Exception) {
                    Log.e(TAG, "下载或安装失败，原因：" + e.message, e)
                    pd.dismiss()
                }

            }
        }.start()
    }

    @Throws(Exception::class)
    private fun downloadFile(path: String, appName: String, pd: ProgressDialog): File {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val url = URL(path)
            // Only a connect timeout is set, and reads use the connection's default timeout.
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 5000
            //获取到文件的大小
            pd.max = conn.contentLength
            // pd.max holds the Content-Length in bytes, and the loop below counts toward that same
            // number. For example, a 2,000,000 byte file needs at least 1954 reads of up to 1024
            // bytes to reach a progress of 2,000,000.
            val inputStream = conn.inputStream
            val fileName = SD_FOLDER + appName + ".apk"
            val file = File(fileName)
            // 目录不存在创建目录
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            val fos = FileOutputStream(file)
            val bis = BufferedInputStream(inputStream)
            // The finally block closes both streams and disconnects even when a read or write
            // throws. The exception then propagates to the catch in downLoadApk.
            try {
                val buffer = ByteArray(1024)
                var len: Int = 0
                var total = 0
                do {
                    len = bis.read(buffer)
                    // A return of -1 means end of stream, which ends the loop.
                    if (len == -1) {
                        break
                    }
                    fos.write(buffer, 0, len)
                    total += len
                    pd.progress = total
                } while (true)
            } finally {
                fos.close()
                bis.close()
                inputStream.close()
                conn.disconnect()
            }
            return file
        } else {
            // This is thrown when external storage is not mounted. downLoadApk catches it, so it
            // is only logged.
            throw IOException("未发现有SD卡")
        }
    }

    /**
     * 获取本地软件版本号
     */
    fun getLocalVersion(context: Context): PackageInfo? {
        // The result stays null when the lookup throws NameNotFoundException, so callers must
        // handle null.
        var localVersion: PackageInfo? = null
        try {
            val packageManager = context.getPackageManager()
            localVersion = packageManager.getPackageInfo(context.getPackageName(), 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "获取应用程序版本失败，原因：" + e.message)
        }

        return localVersion
    }

    private fun installApk(mContext: Context, file: File) {
        val intent = Intent()
//执行动作
        intent.action = Intent.ACTION_VIEW
        // Above API 23, a content Uri is built through FileProvider. Its authority, packageName +
        // ".fileProvider", must match a provider declared for the app. The read-grant flag lets
        // the installer open that Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            val apkUri = FileProvider.getUriForFile(mContext, mContext.packageName + ".fileProvider", file)

            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            // Older versions pass a plain file Uri.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        // NEW_TASK is required when startActivity is called from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext.startActivity(intent)
    }
}
