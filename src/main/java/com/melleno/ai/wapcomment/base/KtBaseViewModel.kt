/*
 * Base ViewModel whose CompositeDisposable is disposed in onCleared; renaming the getter avoids a
 * JVM signature clash with getDisposable.
 */
package com.melleno.ai.wapcomment.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class KtBaseViewModel : ViewModel() {
    @get:JvmName("disposable")
    val disposable = CompositeDisposable()

    fun getDisposable(): CompositeDisposable = disposable

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }
}
