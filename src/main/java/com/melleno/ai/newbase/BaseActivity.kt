/*
 * Runs subclass hooks in a fixed order once the parent onCreate returns: read saved state, build
 * views, attach observers, wire events, then start work. It also opts into the default density and
 * font scale.
 */
package com.melleno.ai.newbase

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import bam.ui.activity.BamBaseActivity

abstract class BaseActivity<T : ViewBinding> : BamBaseActivity<T>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBundle(savedInstanceState)
        onView()
        onObserve()
        onEvent()
        init()
    }

    override fun isUseDefaultDensityDpi(): Boolean {
        return true
    }

    override fun isUseDefaultFontScale(): Boolean {
        return true
    }

    open fun onBundle(savedInstanceState: Bundle?) {}

    abstract fun onView()

    abstract fun onObserve()

    abstract fun onEvent()

    abstract fun init()

}
