/*
 * Inflates a fragment's view binding by reflection from the subclass's first generic argument and
 * offers a loading dialog. onCreateView calls getViewBinding, stores the result and returns its
 * root. onDestroyView clears it, so requireBinding throws before the view exists and after it is
 * destroyed. Subclasses may override getViewBinding or getLoadDialog.
 */
package bam.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import bam.ui.dialog.BamLoadDialog
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

/**
 * bam 基础Fragment
 */
abstract class BamBaseFragment<T : ViewBinding> : Fragment() {

    private var mViewBinding: T? = null

    @Suppress("UNCHECKED_CAST")
    open fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): T? {
        // The nearest parameterized superclass names the binding class as its first type argument.
        var type = javaClass.genericSuperclass ?: throw NullPointerException("null cannot be cast to non-null type java.lang.reflect.ParameterizedType")
        // Climbs past non-generic subclasses: for B : A, where A : BamBaseFragment<XBinding>, B's
        // superclass is the plain class A, so the loop moves on to BamBaseFragment<XBinding>.
        while (type !is ParameterizedType) {
            type = (type as Class<*>).genericSuperclass ?: throw NullPointerException("null cannot be cast to non-null type java.lang.reflect.ParameterizedType")
        }
        val t = type.actualTypeArguments[0]
        // A type variable is not a Class, so a subclass that is still generic gets null here.
        return if (t is Class<*> && !t.isInterface) {
            try {
                // Calls the static inflate(LayoutInflater, ViewGroup, boolean) method of the
                // binding class with a null receiver. It passes false because the fragment manager
                // attaches the returned root itself.
                t.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                        .invoke(null, inflater, container, false) as? T ?: throw NullPointerException("null cannot be cast to non-null type T")
            } catch (e: InvocationTargetException) {
                // Rethrows the exception raised inside inflate itself, not the reflection wrapper.
                throw e.targetException
            } catch (ignored: Exception) {
                // Any other reflection failure gives null, so onCreateView then returns no view.
                null
            }
        } else null
    }

    // 加载弹窗
    private val mLoadDialog: DialogFragment by lazy { getLoadDialog() }

    open fun getLoadDialog(): DialogFragment {
        return BamLoadDialog()
    }

    /**
     * The same lazily built dialog instance is shown each time, under the tag "load" in the child
     * fragment manager.
     */
    fun showLoad() {
        mLoadDialog.show(childFragmentManager, "load")
    }

    fun dismissLoad() {
        mLoadDialog.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = getViewBinding(inflater, container)
        mViewBinding = binding
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mViewBinding = null
    }

    val requireBinding: T get() = mViewBinding ?: throw IllegalStateException("Required value was null.")
}
