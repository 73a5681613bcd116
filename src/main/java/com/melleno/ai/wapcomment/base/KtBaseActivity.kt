/*
 * Provides a base activity that applies a shared immersion status-bar style, offers empty setup
 * hooks for subclasses, and disposes its RxJava container in onDestroy. Before the base context is
 * attached, it compares the incoming font scale with 1 and the density with the device's initial
 * display density. If either differs, it attaches a context rebuilt with the default values, so
 * text and layouts keep system-default sizes. The initial density is read once, lazily, by
 * reflection, and stays -1 if that lookup throws.
 */
package com.melleno.ai.wapcomment.base

import android.content.Context
import android.content.res.Configuration
import android.view.Display
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.disposables.CompositeDisposable

open class KtBaseActivity : KtBaseSupportActivity() {

    private val disposable = CompositeDisposable()

    open fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    open fun getIntentValue() {

    }

    open fun initView() {

    }

    open fun setListener() {

    }

    open fun initViewModel() {

    }

    open fun bindViewModel() {

    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    /**
     * 通过反射读取系统默认显示密度，失败时为 -1
     */
    private val mDefaultDisplayDensity: Int by lazy {
        var density = -1
        try {
            val clazz = Class.forName("android.view.WindowManagerGlobal")
            val method = clazz.getMethod("getWindowManagerService")
            method.isAccessible = true
            val iwm = method.invoke(clazz)

            val method2 = iwm.javaClass.getMethod("getInitialDisplayDensity", Int::class.java)
            method2.isAccessible = true
            density = method2.invoke(iwm, Display.DEFAULT_DISPLAY) as Int

        } catch (e: Exception) {
        }
        density
    }

    /**
     * 将字体缩放和显示密度恢复为系统默认值
     */
    override fun attachBaseContext(newBase: Context?) {
        // With a null newBase the safe calls give null, which is not equal to 1f, so the override
        // branch runs and passes a null context to super.
        val isNeedDefaultFontScale = newBase?.resources?.configuration?.fontScale != 1f
        val isNeedDefaultDensityDpi = mDefaultDisplayDensity != -1 &&
            newBase?.resources?.configuration?.densityDpi != mDefaultDisplayDensity
        if (isNeedDefaultFontScale || isNeedDefaultDensityDpi) {
            //需要设置为默认值
            val newConfiguration = Configuration()
            if (isNeedDefaultFontScale) {
                newConfiguration.fontScale = 1f
            }
            if (isNeedDefaultDensityDpi) {
                newConfiguration.densityDpi = mDefaultDisplayDensity
            }
            // createConfigurationContext leaves fields that are unset in a fresh Configuration
            // unchanged, so only the assigned font scale or density replace newBase's values. For
            // example, a 480 dpi context on a device whose initial density is 420 is rebuilt at
            // 420.
            val newContext = newBase?.createConfigurationContext(newConfiguration)
            super.attachBaseContext(newContext)
        } else {
            //默认值不需要改变
            super.attachBaseContext(newBase)
        }
    }
}
