/*
 * Provides a base fragment with empty hooks for subclasses, a one-time onFirstResume callback, and
 * disposal of its CompositeDisposable before super.onDestroy. onCreate resets the root-view fields
 * and then calls getBundleValue, so argument parsing runs before any view exists. onViewCreated
 * keeps the first view it receives in mRootView and then forwards the call to the superclass.
 */
package com.melleno.ai.wapcomment.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

open class KtBaseFragment : Fragment() {

    private var mRootView: View? = null
    private var isReuseView: Boolean = false

    protected open fun getBundleValue() {
    }

    protected open fun setListener() {
    }

    private val disposable = CompositeDisposable()
    private var isFirstResume = true

    open fun initView() {

    }

    open fun initViewModel() {

    }

    open fun bindViewModel() {

    }

    open fun onBackPressedSupport() {

    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after the check, so onFirstResume runs only on this instance's first
        // onResume; later resumes, such as returning from another screen, skip it.
        if (isFirstResume) {
            onFirstResume()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
    }

    protected open fun onFirstResume() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVariable()
        getBundleValue()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mRootView == null) {
            mRootView = view
        }
        super.onViewCreated(if (isReuseView && mRootView != null) mRootView!! else view, savedInstanceState)
    }

    private fun initVariable() {
        isReuseView = true
        mRootView = null
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }
}
