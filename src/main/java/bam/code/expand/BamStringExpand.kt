/*
 * String extensions that build styled text through the Build DSL, read an asset file named by the
 * string as text or a bitmap via the application context, and show the string as a toast.
 */
package bam.code.expand

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.widget.Toast

import bam.code.util.mApplicationContext

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * 字符串扩展类
 */


/*****************************************SpannableString相关方法**********************************************/
fun String.toSpannableString(block: Build.() -> Unit): SpannableString {
    // The block configures a fresh Build over this text, then build() hands back its
    // SpannableString.
    return Build(this).apply {
        block()
    }.build()
}

/**
 * 获取Asset目录下的InputStream
 */
fun String.asAssetInputStream(): InputStream? {
    return mApplicationContext.assets?.open(this)
}

/**
 * AssetsString
 */
fun String.asAssetString(): String {
    val builder = StringBuilder()
    try {
        val inputStream = asAssetInputStream() ?: return ""
        // use closes the reader and its stream; forEachLine drops line breaks, so lines are joined
        // with no separator, e.g. "a\nb" becomes "ab".
        BufferedReader(InputStreamReader(inputStream)).use { reader ->
            reader.forEachLine {
                builder.append(it)
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
        return ""
    }
    return builder.toString()
}

/**
 * AssetsBitmap
 */
fun String.asAssetBitmap(): Bitmap? {
    try {
        val inputStream = asAssetInputStream()
        // use closes the stream after decoding; a null stream falls through to return null.
        inputStream?.use {
            return BitmapFactory.decodeStream(inputStream)
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return null
}

/**
 * 显示Toast
 */
fun String.showToast(
    duration: Int = Toast.LENGTH_SHORT,
    gravity: Int? = null,
    xOffset: Int = 0,
    yOffset: Int = 0,
    horizontalMargin: Float? = null,
    verticalMargin: Float? = null
) {
    val toast = Toast.makeText(mApplicationContext, "", duration)
    toast.setText(this)
    gravity?.let {
        toast.setGravity(it, xOffset, yOffset)
    }
    // Margins apply only when both are given; one alone is ignored.
    horizontalMargin?.let {
        verticalMargin?.let {
            toast.setMargin(horizontalMargin, verticalMargin)
        }
    }
    toast.show()
}
