/*
 * Base dialog that also supplies a view model whose class is the subclass's second type argument,
 * created lazily once through a ViewModelProvider scoped to this dialog.
 */
package bam.ui.dialog

import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

abstract class BamDialog<T: ViewBinding, R: ViewModel>
    (
    width: Int? = null,
    height: Int? = null,
    cancelable: Boolean = true,
    dimAmount: Float? = null,
    gravity: Int? = null,
    x: Int? = null,
    y: Int? = null,
    animations: Int? = null,
    background: Drawable? = null,
    isTransparentBackground: Boolean = false
) : BamBaseDialog<T>(
    width,
    height,
    cancelable,
    dimAmount,
    gravity,
    x,
    y,
    animations,
    background,
    isTransparentBackground
) {

    /**
     * Computed once on first access; null when creation failed.
     */
    private val mViewModel: R? by lazy {
        getViewModel()
    }

    /**
     * Throws IllegalStateException when no model was created.
     */
    val requireModel: R by lazy {
        checkNotNull(mViewModel)
    }

    // Creates the view model from the second type argument of the subclass, or null if that fails
    open fun getViewModel(): R? {
        // For FooDialog : BamDialog<FooBinding, FooModel>(), index 1 gives FooModel; this line is
        // outside the try, so a superclass that isn't parameterized throws here instead of
        // returning null.
        val clazz = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        if (clazz is Class<*>) {
            if (!Modifier.isAbstract(clazz.modifiers)) {
                try {
                    return ViewModelProvider(
                        this as ViewModelStoreOwner,
                        object : ViewModelProvider.Factory {
                            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                                // Needs a public no-arg constructor; any failure here, or in the
                                // cast to ViewModelStoreOwner above, is caught and the method
                                // returns null.
                                return modelClass.newInstance()
                            }
                        }
                    )[clazz as Class<R>]
                } catch (e: Exception) {
                }
            }
        }
        return null
    }
}
