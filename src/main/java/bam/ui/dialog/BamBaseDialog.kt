/*
 * Provides a DialogFragment base that inflates its view binding by reflection from the first type
 * argument and applies optional window settings once the dialog starts. onCreateView stores the
 * binding, onStart applies the constructor's window values and onDestroyView drops the binding, so
 * requireBinding works only between view creation and view destruction. The show overloads do
 * nothing while the fragment is already added, so the same instance is not added twice.
 */
package bam.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

/**
 * Each null option leaves the matching window attribute as it is.
 */
abstract class BamBaseDialog<T : ViewBinding>(
    private val width: Int? = null,
    private val height: Int? = null,
    private val cancelable: Boolean = true,
    private val dimAmount: Float? = null,
    private val gravity: Int? = null,
    private val x: Int? = null,
    private val y: Int? = null,
    private val animations: Int? = null,
    private val background: Drawable? = null,
    private val isTransparentBackground: Boolean = false,
) : DialogFragment() {

    private var mViewBinding: T? = null
    private var mSavedInstanceState: Bundle? = null

    /**
     * Throws IllegalStateException if read before a binding exists.
     */
    val requireBinding: T get() = checkNotNull(mViewBinding)

    open fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): T? {

        // The type argument is read from the direct superclass declaration, so the subclass must
        // extend this class with a concrete binding class.
        return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0].let {
            if (it is Class<*> && !it.isInterface) {
                try {
                    // Calls the binding's static inflate with attachToParent false, since
                    // DialogFragment attaches the root itself. An error thrown by inflate is
                    // rethrown; any other failure gives null and no view.
                    it.getMethod(
                        "inflate",
                        LayoutInflater::class.java,
                        ViewGroup::class.java,
                        Boolean::class.javaPrimitiveType
                    ).invoke(null, inflater, container, false) as T
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mSavedInstanceState = savedInstanceState
        // This runs on every view creation, so the constructor value replaces any earlier
        // setCancelable call.
        isCancelable = cancelable

        mViewBinding = getViewBinding(inflater, container)
        // A null binding gives a null view, and the dialog then has no content.
        return mViewBinding?.root
    }

    /**
     * Called from onStart, once the dialog and its window exist; if there are no window attributes
     * it throws IllegalArgumentException. Overrides can change or skip these settings.
     */
    open fun setAttributes() {
        dialog?.window?.attributes?.let {
            if (width != null) {
                it.width = width
            }
            if (height != null) {
                it.height = height
            }
            if (dimAmount != null) {
                it.dimAmount = dimAmount
            }
            if (gravity != null) {
                it.gravity = gravity
            }
            if (x != null) {
                it.x = x
            }
            if (y != null) {
                it.y = y
            }
            if (animations != null) {
                it.windowAnimations = animations
            }


            // An explicit background takes priority over the transparent flag: with
            // isTransparentBackground true and a background given, the given background is used.
            val bg = if (isTransparentBackground && background == null) {
                ColorDrawable(Color.TRANSPARENT)
            } else {
                background
            }

            if (bg != null) {
                dialog?.window?.setBackgroundDrawable(bg)
            }
            // Assigning the attributes back makes the window apply the edited values.
            dialog?.window?.attributes = it
        } ?: throw  IllegalArgumentException("attributes is null")
    }

    override fun onStart() {
        super.onStart()
        setAttributes()
    }

    override fun onDestroyView() {
        // Cleared before super so no view is held after destruction; requireBinding throws until
        // the next onCreateView.
        mViewBinding = null
        super.onDestroyView()
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (isAdded) return
        super.showNow(manager, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded) return
        super.show(manager, tag)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Returns 0 instead of a back stack id when the fragment is already added.
        if (isAdded) return 0
        return super.show(transaction, tag)
    }

    override fun dismiss() {
        // A dialog whose show is still pending has its fragment manager already, so the removal
        // runs after the add.
        if (fragmentManager != null) {
            super.dismiss()
        }
    }
}
