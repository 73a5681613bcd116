/*
 * Gives activities a base whose second type argument names a ViewModel, which is created lazily by
 * reflection through a factory that calls its no-argument constructor.
 */
package bam.ui.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

abstract class BamActivity<T : ViewBinding, R : ViewModel> : BamBaseActivity<T>() {

    private val mViewModel: R? by lazy { getViewModel() }
    val requireModel: R by lazy {
        checkNotNull(mViewModel)
    }

    open fun getViewModel(): R? {

        // The type argument is read from the direct superclass declaration, so the subclass must
        // extend this class with concrete arguments; an abstract argument, a non-class argument or
        // any creation failure gives null, and requireModel then throws IllegalStateException.
        return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1].let {
            if (it is Class<*> && !Modifier.isAbstract(it.modifiers)) {
                try {
                    ViewModelProvider(this,
                        object : ViewModelProvider.Factory {
                            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                                modelClass.newInstance()
                        }).get(it as Class<R>)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }
    }
}
