/*
 * Loads images into ImageViews through Glide, with one method per look: a plain centre crop, a
 * rounded-corner version, two avatar versions with different default heads, and a full-size
 * preview. Each load method builds its request inline, using a loading drawable as both
 * placeholder and error image. The init block prepares a cross-fade transition and a centre-crop
 * option set once, the first time the object is accessed.
 */
package com.melleno.ai.wapcomment.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.melleno.ai.wapcomment.R
import com.melleno.ai.wapcomment.utils.glide.GlideRoundTransform

object KtGlideUtils {
    private var transitionOptions: TransitionOptions<*, *>? = null
    /**
     * Cross-fade length in milliseconds.
     */
    const val duration = 350

    private var centerCropRequestOptions: RequestOptions? = null

    /**
     * Shown on load failure, and fallback is shown when the model is null.
     */
    private val error = R.drawable.ic_action_close
    private val fallback = R.drawable.ic_action_close


    fun getError(): Int {
        return error
    }


    /**
     * The fields above start null, so both checks pass on this single run.
     */
    init {
        if (transitionOptions == null) {
            transitionOptions = DrawableTransitionOptions().crossFade(duration)
        }
        if (centerCropRequestOptions == null) {
            // PREFER_RGB_565 decodes at 2 bytes per pixel instead of 4 and drops alpha.
            // DiskCacheStrategy.ALL caches both the source data and the transformed result.
            centerCropRequestOptions = RequestOptions()
                .error(error)
                .fallback(fallback)
                .priority(Priority.HIGH)
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        }
    }

    /**
     * Returns silently when the context or view is null. DiskCacheStrategy.RESOURCE caches only
     * the decoded, cropped result, so a different target size fetches the source again.
     */
    fun loadByGlide(context: Context?, url: String?, imageView: ImageView?) {
        if (context == null) {
            return
        }
        if (imageView == null) {
            return
        }
        Glide.with(context).load(url).centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.img_loading_normal)
            .error(R.drawable.img_loading_normal)
            .into(imageView)
    }

    /**
     * 圆角加载图
     */
    fun loadFilletByGlide(context: Context?, url: String?, imageView: ImageView?) {
        if (context == null) {
            return
        }
        if (imageView == null) {
            return
        }
        // Same early returns and caching as loadByGlide, with the radius argument 10 passed to
        // GlideRoundTransform.
        Glide.with(context).load(url).centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.img_loading_normal)
            .error(R.drawable.img_loading_normal)
            .transform(GlideRoundTransform(context, 10))
            .into(imageView)
    }

    /**
     * 加载用户头像
     */
    fun loadByUserGlide(context: Context?, url: String?, imageView: ImageView?) {
        if (context == null) {
            return
        }
        if (imageView == null) {
            return
        }
        Glide.with(context).load(url).centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.mine_img_default_head_portrait)
            .error(R.drawable.mine_img_default_head_portrait)
            .into(imageView)
    }

    /**
     * 加载用户头像（灰色默认头像）
     */
    fun loadAshByUserGlide(context: Context?, url: String?, imageView: ImageView?) {
        if (context == null) {
            return
        }
        if (imageView == null) {
            return
        }
        Glide.with(context).load(url).centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.mine_img_default_head_portrait_b)
            .error(R.drawable.mine_img_default_head_portrait_b)
            .into(imageView)
    }

    /**
     * 加载图片原图
     */
    fun loadPreviewImage(context: Context, url: String, target: ImageView) {
        // Target.SIZE_ORIGINAL decodes at the image's full pixel size instead of the view's size,
        // so large images can take much memory. RGB_565 halves that memory. Here every parameter
        // is non-null, so the method has no early return.
        val options: RequestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL)
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.drawable.img_loading_normal)
            .error(R.drawable.img_loading_normal)

        val requestOptions = options
        // These apply to this request only, so other loads through the same manager keep their
        // own options.
        Glide.with(context)
            .load(url)
            .apply(requestOptions)
            .into(target)
    }

}
