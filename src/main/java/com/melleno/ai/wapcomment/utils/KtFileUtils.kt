/*
 * Formats byte counts as readable sizes and walks directory trees to total or delete their files.
 * getFormatSize divides by 1024 once per unit and rounds to two decimals. getFolderSize and
 * deleteFolderFile recurse depth-first through File.listFiles, and cleanCustomCache forwards to
 * deleteFolderFile.
 */
package com.melleno.ai.wapcomment.utils

import android.text.TextUtils
import java.io.File
import java.math.BigDecimal

object KtFileUtils {
    /**
     * 转换文件大小
     */
    fun getFormatSize(size: Long): String? {
        // Each step divides as a decimal before scaling, so the fraction is kept: 1536
        // bytes gives kiloByte 1.5 and "1.50K", while 1023 bytes gives "1023B".
        var size = size
        val kiloByte = size / 1024.0
        if (kiloByte < 1) {
            return "${size}B"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // The double is passed as its string form, so BigDecimal holds its short decimal text
            // rather than the exact binary value, and 1.5 scales to "1.50".
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "K"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "M"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return (result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "G")
        }
        // From 1024 GB up the result is in terabytes, e.g. 2048 GB gives "2.00T".
        val result4 = BigDecimal(teraBytes.toString())
        return (result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "T")
    }


    /**
     * 递归求取目录内的文件的总大小
     */
    @Throws(Exception::class)
    fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // listFiles gives null for a plain file or an unreadable directory. The
            // NullPointerException from .size is caught below, so such a path adds 0.
            val fileList = file.listFiles()
            var i = 0
            val length = fileList.size
            while (i < length) {
                // 如果下面还有文件
                size = if (fileList[i].isDirectory) {
                    // A failure inside a subdirectory is caught in that recursive call, which
                    // drops only the rest of that subtree from the total.
                    size + getFolderSize(fileList[i])
                } else {
                    size + fileList[i].length()
                }
                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 清理指定目录下缓存
     *
     * @param filePath Path
     */
    fun cleanCustomCache(filePath: String?, deleteThisPath: Boolean) {
        deleteFolderFile(filePath, deleteThisPath)
    }

    /**
     * 递归删除目录内的所有文件
     *
     * @param filePath       目录地址
     * @param deleteThisPath true 删除该目录 false 只删除目录下的文件
     */
    fun deleteFolderFile(filePath: String?, deleteThisPath: Boolean) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                val file = File(filePath)
                if (file.isDirectory) {// 如果下面还有文件
                    // Each child is deleted with deleteThisPath true, so subfolders are removed
                    // once they are empty. If listFiles gives null, the exception is caught below
                    // and the path is left as it is.
                    for (f in file.listFiles()!!) {
                        deleteFolderFile(f.absolutePath, true)
                    }
                }
                // With false, only the contents go and the directory itself is kept.
                if (deleteThisPath) {
                    if (!file.isDirectory) {
                        file.delete()
                    } else {// 如果文件夹里面没有文件了，删除文件夹
                        // File.delete fails on a non-empty directory, so it is tried only when no
                        // child is left. Any child that survived keeps the folder in place.
                        if (file.listFiles().isEmpty()) {
                            file.delete()
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

}
