package com.melleno.ai.wapcomment.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Repeating timer whose ticks arrive on the main thread until cancel().
 */
class RxTimer {

    private var mDisposable: Disposable? = null

    interface RxAction {
        /**
         * @param number count of ticks so far, starting at 0
         */
        fun action(number: Long)
    }

    /**
     * Calls the action every [milliseconds] ms; a running timer of this instance is cancelled first.
     */
    fun interval(milliseconds: Long, rxAction: RxAction) {
        cancel()
        mDisposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { number -> rxAction.action(number) }
    }

    fun cancel() {
        mDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        mDisposable = null
    }
}
