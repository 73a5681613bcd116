package com.melleno.ai.wapcomment.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import com.melleno.ai.wapcomment.utils.file.FileUtilsVideo
import java.io.File
import java.io.FileOutputStream

object VideoUtils {

    private var lastClickTime = 0L

    /**
     * The first frame of a local video file (the video's cover), or null when the file gives none.
     */
    fun getLocalVideoBitmap(videoPath: String?): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: RuntimeException) {
            return null
        } finally {
            retriever.release()
        }
    }

    /**
     * Writes the bitmap as a JPEG into the video folder and returns the file.
     */
    fun saveBitmap(bitmap: Bitmap): File {
        FileUtilsVideo.createSDCardMatisseDir()
        val file = File(FileUtilsVideo.filePath, "cover_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
        }
        return file
    }

    /**
     * true when the previous accepted call was less than [intervalMs] ms ago; otherwise the call
     * is accepted and false is returned.
     */
    fun isFastClick(intervalMs: Int): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) {
            return true
        }
        lastClickTime = now
        return false
    }
}
