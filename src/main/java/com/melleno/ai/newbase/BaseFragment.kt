/*
 * Runs the same five hooks, in the same order as the activity base, but from onViewCreated, so
 * they run again each time the fragment's view is recreated.
 */
package com.melleno.ai.newbase

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import bam.ui.fragment.BamBaseFragment

abstract class BaseFragment<T : ViewBinding> : BamBaseFragment<T>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBundle(savedInstanceState)
        onView()
        onObserve()
        onEvent()
        init()
    }

    open fun onBundle(savedInstanceState: Bundle?) {}

    abstract fun onView()

    abstract fun onObserve()

    abstract fun onEvent()

    abstract fun init()

}
