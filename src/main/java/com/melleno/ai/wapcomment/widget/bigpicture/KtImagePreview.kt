package com.melleno.ai.wapcomment.widget.bigpicture

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.melleno.ai.wapcomment.widget.bigpicture.view.KtImagePreviewActivity
import java.lang.ref.WeakReference

/**
 * Full-screen image viewer: set the images, the first one to show and the drag-to-close
 * directions, then start() opens KtImagePreviewActivity. Each start() begins from the settings
 * made since the previous one.
 */
class KtImagePreview private constructor() {

    private var contextRef: WeakReference<Context>? = null
    private val imageList = ArrayList<String>()
    private var index = 0
    private var isEnableDragClose = false
    private var isEnableUpDragClose = false

    fun setContext(context: Context): KtImagePreview {
        contextRef = WeakReference(context)
        return this
    }

    /**
     * A null list shows nothing.
     */
    fun setImageList(imageList: List<String>?): KtImagePreview {
        this.imageList.clear()
        imageList?.let { this.imageList.addAll(it) }
        return this
    }

    fun setImage(image: String): KtImagePreview {
        imageList.clear()
        imageList.add(image)
        return this
    }

    /**
     * Position of the image shown first.
     */
    fun setIndex(index: Int): KtImagePreview {
        this.index = index
        return this
    }

    /**
     * Dragging the picture down closes the viewer.
     */
    fun setEnableDragClose(enable: Boolean): KtImagePreview {
        isEnableDragClose = enable
        return this
    }

    /**
     * Dragging the picture up closes the viewer too (with drag-close enabled).
     */
    fun setEnableUpDragClose(enable: Boolean): KtImagePreview {
        isEnableUpDragClose = enable
        return this
    }

    /**
     * Opens the viewer; without a context or images it does nothing.
     */
    fun start() {
        val context = contextRef?.get() ?: return
        if (imageList.isEmpty()) {
            reset()
            return
        }
        val intent = Intent(context, KtImagePreviewActivity::class.java)
        intent.putStringArrayListExtra(KtImagePreviewActivity.EXTRA_IMAGES, ArrayList(imageList))
        intent.putExtra(KtImagePreviewActivity.EXTRA_INDEX, index.coerceIn(0, imageList.size - 1))
        intent.putExtra(KtImagePreviewActivity.EXTRA_DRAG_CLOSE, isEnableDragClose)
        intent.putExtra(KtImagePreviewActivity.EXTRA_UP_DRAG_CLOSE, isEnableUpDragClose)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        reset()
    }

    private fun reset() {
        contextRef = null
        imageList.clear()
        index = 0
        isEnableDragClose = false
        isEnableUpDragClose = false
    }

    companion object {
        private val previewInstance: KtImagePreview by lazy { KtImagePreview() }

        fun getInstance(): KtImagePreview = previewInstance
    }
}
