/*
 * Turns a string, or the bytes of a file, into an MD5 digest written as 32 lowercase hex
 * characters; both paths share convertToHexString. Each returns null when MD5 is unavailable. The
 * file version also returns null on any exception while reading, and it closes the stream it
 * opened.
 */
package com.example.merchart_comment.util.oss

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object HashUtil {

    private val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    private fun convertToHexString(b: ByteArray): String {
        val sb = StringBuilder(b.size * 2)
        for (b1 in b) {
            // Masking after toInt drops the sign extension. For example, byte 0xAB (-85) gives
            // (0xFFFFFFAB and 0xf0) shr 4 = 0xA and 0xAB and 0x0f = 0xB, written as "ab".
            sb.append(HEX_DIGITS[b1.toInt() and 0xf0 shr 4])
            sb.append(HEX_DIGITS[b1.toInt() and 0x0f])
        }
        return sb.toString()
    }

    /**
     * 对字符串做 MD5 哈希
     *
     * @param str 字符串
     * @return MD5
     */
    fun getMD5String(str: String): String? {
        val md5: MessageDigest
        try {
            md5 = MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            return null
        }

        // Kotlin's toByteArray encodes as UTF-8, so the hash covers the string's UTF-8 bytes.
        md5.update(str.toByteArray())
        val b = md5.digest()
        return convertToHexString(b)
    }

    /**
     * 对文件做 MD5 哈希
     *
     * @param file 文件
     * @return MD5
     */
    fun getMD5String(file: File): String? {

        val md5: MessageDigest
        try {
            md5 = MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            return null
        }

        var fis: InputStream? = null
        var result: String? = null
        val buffer = ByteArray(1024)
        var numRead = 0
        try {
            fis = FileInputStream(file)
            // The lambda assigns and then returns each read count. read gives -1 at end of file,
            // which ends the loop.
            while ({ numRead = fis.read(buffer); numRead }() > 0) {
                md5.update(buffer, 0, numRead)
            }

            val b = md5.digest()
            result = convertToHexString(b)
        } catch (e: Exception) {
        } finally {
            if (fis != null) {
                try {
                    fis.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

}
