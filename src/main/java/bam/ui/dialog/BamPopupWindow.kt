/*
 * Popup window whose content comes from the ViewBinding class named as the subclass's type
 * argument. initLayout must be called before either show method: it inflates the binding, installs
 * the content view and copies the constructor settings onto the window, and the show overrides
 * throw while the binding is still null. getMeasureAndShow gives a caller anchor and content
 * measurements so it can compute a position before showing.
 */
package bam.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

/**
 * The default -2 for width and height is ViewGroup.LayoutParams.WRAP_CONTENT.
 */
abstract class BamPopupWindow<T: ViewBinding>(
    private val contentWidth: Int = -2,
    private val contentHeight: Int = -2,
    private val contentBackground: Drawable? = null,
    private val isTransparentBackground: Boolean = true,
    private val focusable: Boolean = false,
    private val outsideTouchable: Boolean = false
): PopupWindow() {

    private var mViewBinding: T? = null

    /**
     * Throws IllegalStateException if read before initLayout or when inflation failed.
     */
    val requireBinding: T by lazy {
        checkNotNull(mViewBinding)
    }

    // Inflates the binding class given as the subclass's type argument via its static inflate method
    open fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): T? {
        // Index 0 is the binding class, e.g. FooBinding for FooPopup :
        // BamPopupWindow<FooBinding>().
        val clazz = (javaClass.getGenericSuperclass()
                as ParameterizedType).getActualTypeArguments()[0]
        if (clazz is Class<*>) {
            if (!clazz.isInterface) {
                try {
                    return clazz
                        .getMethod(
                            "inflate",
                            LayoutInflater::class.java,
                            ViewGroup::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                        .invoke(null, inflater, container, false) as T?
                } catch (e: InvocationTargetException) {
                    // Errors raised inside inflate itself propagate; reflection failures such as a
                    // missing inflate method fall through to null.
                    throw e.targetException
                } catch (e: Exception) {
                }
            }
        }
        return null
    }

    fun initLayout(context: Context) {
        val inflater = LayoutInflater.from(context)
        mViewBinding = getViewBinding(inflater, null)
        contentView = mViewBinding?.root
        width = contentWidth
        height = contentHeight
        // An explicit background always wins; with none, transparent mode supplies a clear
        // drawable, otherwise the window's background is left as is.
        val bg = if (isTransparentBackground && contentBackground == null) {
            ColorDrawable(Color.TRANSPARENT)
        } else {
            contentBackground
        }
        if (bg != null) {
            setBackgroundDrawable(bg)
        }
        isFocusable = focusable
        isOutsideTouchable = outsideTouchable
    }

    fun getMeasureAndShow(
        anchor: View,
        block: (Measure) -> Unit
    ) {
        // Only measures; the block must call a show method itself.
        block(Measure(anchor, this))
    }

    class Measure(anchor: View, popupWindow: PopupWindow) {

        private val location = intArrayOf(0, 0)

        val anchorWidth: Int
        val anchorHeight: Int
        val anchorX: Int
        val anchorY: Int
        val height: Int
        val width: Int

        init {
            // Screen coordinates: location[0] is x, location[1] is y.
            anchor.getLocationOnScreen(location)
            // Requires initLayout to have set contentView; afterwards the content's measuredWidth
            // and measuredHeight hold its natural size.
            popupWindow.contentView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            anchorWidth = anchor.width
            anchorHeight = anchor.height
            anchorX = location[0]
            anchorY = location[1]
            // These are the window's configured sizes, -2 with the defaults, not measured pixels.
            height = popupWindow.height
            width = popupWindow.width
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        if (mViewBinding == null) {
            throw RuntimeException("invoke initModal() before showAsDropDown()")
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        if (mViewBinding == null) {
            throw RuntimeException("invoke initModal() before showAtLocation()")
        }
        super.showAtLocation(parent, gravity, x, y)
    }
}
