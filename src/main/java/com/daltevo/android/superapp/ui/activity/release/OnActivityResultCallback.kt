/*
 * Runs the output of an album image compression through a second Luban compression, then saves the
 * resulting file's absolute path as the activity's video cover and shows that file in the cover
 * image view.
 */
package com.daltevo.android.superapp.ui.activity.release

import android.net.Uri
import android.widget.ImageView
import com.blankj.utilcode.util.FileUtils
import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.utils.picture.AlbumUtils
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class OnActivityResultCallback(private val activity: KtReleaseActivity):
    AlbumUtils.CompressImageCallBack {
    override fun callback(
        isSuccess: Boolean,
        outfile: String?,
        t: Throwable?
    ) {
        Luban.with(activity)
            .load(FileUtils.getFileByPath(outfile))
            .setCompressListener(object: OnCompressListener {
                override fun onStart() {
                }

                // The stored cover path and the displayed image both point at the same compressed
                // file.
                override fun onSuccess(file: File) {
                    activity.videoCover = file.absolutePath
                    val imageUri: Uri = Uri.fromFile(file)
                    activity.findViewById<ImageView>(R.id.mImgVideoCover).setImageURI(imageUri)
                }

                override fun onError(e: Throwable) {
                }

            }).launch()
    }

}
