/*
 * Adds a view model whose class is the second generic argument, created by reflection.
 * getViewModel finds the nearest parameterized superclass, takes that argument and, if it is a
 * concrete class, gets it from a ViewModelProvider scoped to this fragment. Any failure gives
 * null, which requireModel turns into an exception.
 */
package bam.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

/**
 * bam Fragment
 */
abstract class BamFragment<T : ViewBinding, R : ViewModel> : BamBaseFragment<T>() {

    @Suppress("UNCHECKED_CAST")
    open fun getViewModel(): R? {
        var type = javaClass.genericSuperclass ?: throw NullPointerException("null cannot be cast to non-null type java.lang.reflect.ParameterizedType")
        while (type !is ParameterizedType) {
            type = (type as Class<*>).genericSuperclass ?: throw NullPointerException("null cannot be cast to non-null type java.lang.reflect.ParameterizedType")
        }
        // Index 1 is R: for BamFragment<XBinding, XModel> this is XModel.
        val t = type.actualTypeArguments[1]
        return if (t is Class<*> && !Modifier.isAbstract(t.modifiers)) {
            try {
                // The factory builds the model with its no-argument constructor. It runs only when
                // this fragment's store has no model of that class yet.
                ViewModelProvider(this, object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return modelClass.newInstance()
                    }
                }).get(t as Class<ViewModel>) as R
            } catch (ignored: Exception) {
                null
            }
        } else null
    }

    private val mViewModel: R? by lazy { getViewModel() }

    /**
     * Lazy caches a successful result only, so a failed first access runs getViewModel again on
     * the next access.
     */
    val requireModel: R by lazy { mViewModel ?: throw IllegalStateException("Required value was null.")  }
}
