/*
 * Wires click listeners through RxBinding click streams instead of setting them directly, with
 * throttled and unthrottled variants for one view or many. Null views are skipped, and a null
 * listener leaves clicks swallowed.
 */
package com.melleno.ai.wapcomment.utils

import android.view.View

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

object RxOnClickUtils {
    /**
     * Window in milliseconds for throttleFirst: the first tap passes, and any further taps within
     * 500 ms are dropped.
     */
    const val quick_click_time = 500L
    fun setOnClickListener(listener: View.OnClickListener?, vararg views: View?) {
        if(views.isNotEmpty()){
            for (k in views.indices){
                if(views[k] != null){
                    // Subscribing registers the stream as the view's click listener, replacing any
                    // listener already set; the callback runs on the main thread with the clicked
                    // view.
                    RxView.clicks(views[k]!!)
                        .throttleFirst(quick_click_time, TimeUnit.MILLISECONDS) //0.5秒内只执行一次
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { listener?.onClick(views[k]) }
                }
            }
        }
    }

    fun setOnClickListener(listener: View.OnClickListener?, view: View?) {
        if (view != null) {
            RxView.clicks(view)
                .throttleFirst(quick_click_time, TimeUnit.MILLISECONDS) //0.5秒内只执行一次
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { listener?.onClick(view) }
        }
    }

    /**
     * 增加点击事件，间隔内可执行多次
     */
    fun setOnClickListenerQuick(listener: View.OnClickListener?, vararg views: View?) {
        if(views.isNotEmpty()){
            for (k in views.indices){
                if(views[k] != null){
                    // No throttle here, so every tap reaches the listener.
                    RxView.clicks(views[k]!!)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { listener?.onClick(views[k]) }
                }
            }
        }
    }

    fun setOnClickListenerQuick(listener: View.OnClickListener?, view: View?) {
        if (view != null) {
            RxView.clicks(view)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { listener?.onClick(view) }
        }
    }
}
