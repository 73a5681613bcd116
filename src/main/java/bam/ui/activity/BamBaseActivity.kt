package bam.ui.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

/**
 * bam 基础Activity: inflates the view binding named by the first type argument and makes it the
 * content view.
 */
abstract class BamBaseActivity<T : ViewBinding> : AppCompatActivity() {

    private var mViewBinding: T? = null

    /**
     * Throws IllegalStateException if read before onCreate made the binding.
     */
    val requireBinding: T by lazy {
        checkNotNull(mViewBinding)
    }

    @Suppress("UNCHECKED_CAST")
    open fun getViewBinding(inflater: LayoutInflater): T? {
        // The runtime class must extend a base with a concrete binding class as first type
        // argument; any other subclass must override this method.
        val type = javaClass.genericSuperclass as ParameterizedType
        val t = type.actualTypeArguments[0]
        return if (t is Class<*> && !t.isInterface) {
            try {
                t.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as T
            } catch (e: InvocationTargetException) {
                throw e.targetException
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * true: the layout ignores the system display-size setting (default density).
     */
    open fun isUseDefaultDensityDpi(): Boolean {
        return false
    }

    /**
     * true: the text ignores the system font-size setting (font scale 1).
     */
    open fun isUseDefaultFontScale(): Boolean {
        return false
    }

    override fun attachBaseContext(newBase: Context) {
        val configuration = newBase.resources.configuration
        val isNeedDefaultFontScale = isUseDefaultFontScale() && configuration.fontScale != 1f
        val isNeedDefaultDensityDpi = isUseDefaultDensityDpi() &&
            configuration.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE
        if (isNeedDefaultFontScale || isNeedDefaultDensityDpi) {
            // An empty configuration overrides only the fields set here.
            val newConfiguration = Configuration()
            if (isNeedDefaultFontScale) {
                newConfiguration.fontScale = 1f
            }
            if (isNeedDefaultDensityDpi) {
                newConfiguration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
            }
            super.attachBaseContext(newBase.createConfigurationContext(newConfiguration))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = getViewBinding(layoutInflater)
        mViewBinding?.let { setContentView(it.root) }
    }
}
