/*
 * Loads each picture that Matisse asks for into its ImageView through Glide. The picture is
 * decoded at the requested width and height, fitted inside that box without cropping, and
 * requested at high priority.
 */
package com.melleno.ai.wapcomment.utils.vipUtils

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

/**
 * Matisse's pictures loaded with Glide 4, scaled to the requested size.
 */
class GlideV4ImageEngine : ImageEngine {

    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        Glide.with(context)
            .load(uri)
            .apply(RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter())
            .into(imageView)
    }
}
