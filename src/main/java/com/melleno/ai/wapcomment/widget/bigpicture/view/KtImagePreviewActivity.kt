/*
 * Full-screen pager for the image URLs passed in the intent. It reads the extras, builds one
 * ImageView page per URL, and keeps a "position/total" label in step with the selected page. When
 * drag-to-close is on, dispatchTouchEvent watches gestures before the pager sees them. Once a
 * mainly vertical drag passes the slop, it cancels the pager's gesture, moves and fades the pager
 * itself, and on release either closes the activity or animates back.
 */
package com.melleno.ai.wapcomment.widget.bigpicture.view

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.melleno.ai.wapcomment.R
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.widget.bigpicture.HackyViewPager
import com.melleno.ai.wapcomment.widget.bigpicture.bean.KtImageInfo
import kotlin.math.abs

/**
 * Pages through the images KtImagePreview was given, with "n/total" on top. A tap closes it; so
 * does dragging the picture down (and up, if enabled) by more than a fifth of the screen.
 */
class KtImagePreviewActivity : KtBaseActivity() {

    private lateinit var viewPager: HackyViewPager
    private lateinit var tvIndicator: TextView
    private val imageInfoList = ArrayList<KtImageInfo>()
    private var isEnableDragClose = false
    private var isEnableUpDragClose = false

    private var downX = 0f
    private var downY = 0f
    /**
     * True from the moment a vertical drag is recognised until the finger lifts. While it is set,
     * moves are consumed here.
     */
    private var isDragging = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        getIntentValue()
        initView()
    }

    override fun getIntentValue() {
        intent.getStringArrayListExtra(EXTRA_IMAGES)?.forEach {
            // The same URL serves as both thumbnail and original.
            imageInfoList.add(KtImageInfo(thumbnailUrl = it, originUrl = it))
        }
        isEnableDragClose = intent.getBooleanExtra(EXTRA_DRAG_CLOSE, false)
        isEnableUpDragClose = intent.getBooleanExtra(EXTRA_UP_DRAG_CLOSE, false)
    }

    override fun initView() {
        viewPager = findViewById(R.id.viewPager)
        tvIndicator = findViewById(R.id.tvIndicator)
        // With no images there is nothing to page through, so the activity closes at once.
        if (imageInfoList.isEmpty()) {
            finish()
            return
        }
        viewPager.adapter = ImagePagerAdapter()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndicator(position)
            }
        })
        // Clamped to the list, so out-of-range indices open the first or last image.
        val index = intent.getIntExtra(EXTRA_INDEX, 0).coerceIn(0, imageInfoList.size - 1)
        viewPager.currentItem = index
        // Set directly: when the pager is already on the chosen page (index 0), no new page is
        // selected and onPageSelected does not fire.
        showIndicator(index)
    }

    private fun showIndicator(position: Int) {
        // The label is hidden for a single image. For example, position 2 of 5 images reads "3/5".
        tvIndicator.visibility = if (imageInfoList.size > 1) View.VISIBLE else View.GONE
        tvIndicator.text = "${position + 1}/${imageInfoList.size}"
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Without drag-close, or before initView has assigned the pager, touches pass through
        // untouched.
        if (!isEnableDragClose || !::viewPager.isInitialized) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - downX
                val dy = ev.rawY - downY
                // The slop is 16 dp in pixels, for example 48 px at density 3.
                val touchSlop = resources.displayMetrics.density * 16
                // The drag starts only when the vertical distance exceeds the slop and the
                // horizontal distance, and it goes down or upward closing is allowed.
                if (!isDragging && abs(dy) > touchSlop && abs(dy) > abs(dx) && (dy > 0 || isEnableUpDragClose)) {
                    isDragging = true
                    // The pager must not page sideways during the drag.
                    val cancel = MotionEvent.obtain(ev)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    // A cancel copy goes through the normal dispatch so the pager and image drop
                    // the gesture. Without it the pager could page sideways or the image could
                    // treat the release as a tap.
                    super.dispatchTouchEvent(cancel)
                    cancel.recycle()
                }
                if (isDragging) {
                    // With upward closing off, moving back above the start pins the pager at 0
                    // rather than letting it rise.
                    val offset = if (dy > 0 || isEnableUpDragClose) dy else 0f
                    viewPager.translationY = offset
                    // Fades in proportion to distance and stops at alpha 0.3. For example, 700 px
                    // on a 2000 px pager gives 1 − 0.35 = 0.65.
                    viewPager.alpha = 1f - (abs(offset) / viewPager.height.coerceAtLeast(1)).coerceAtMost(0.7f)
                    // Consumed, so the pager never sees the drag's moves.
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    isDragging = false
                    // More than a fifth of the pager's height closes the activity. On a 2000 px
                    // pager that means beyond 400 px; anything less springs back over 200 ms.
                    if (abs(viewPager.translationY) > viewPager.height / 5f) {
                        finish()
                    } else {
                        viewPager.animate().translationY(0f).alpha(1f).setDuration(200).start()
                    }
                    // Consumed so the lift does not reach the pager or the image's tap handler.
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private inner class ImagePagerAdapter : PagerAdapter() {
        override fun getCount(): Int = imageInfoList.size

        /**
         * Each page's key object is the ImageView itself, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // A tap on any image closes the viewer.
            imageView.setOnClickListener { finish() }
            // Glide requests are tied to this activity, so they stop when it is destroyed. The
            // error drawable replaces the image if loading fails.
            Glide.with(this@KtImagePreviewActivity)
                .load(imageInfoList[position].originUrl)
                .thumbnail(Glide.with(this@KtImagePreviewActivity).load(imageInfoList[position].thumbnailUrl))
                .error(R.drawable.img_loading_normal)
                .into(imageView)
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    companion object {
        /**
         * These keys are the contract with the caller that builds the intent; renaming one
         * silently drops that setting.
         */
        const val EXTRA_IMAGES = "previewImages"
        const val EXTRA_INDEX = "previewIndex"
        const val EXTRA_DRAG_CLOSE = "previewDragClose"
        const val EXTRA_UP_DRAG_CLOSE = "previewUpDragClose"
    }
}
