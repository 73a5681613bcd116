/*
 * Wraps an RxJava observer around responses of type ApiModel. onSubscribe may show a loading HUD,
 * and onNext sends a code-200 payload to the abstract onSuccess and any other code, with its
 * message, to the overridable onErrors. onComplete and onError dismiss the HUD and hide any
 * skeleton screen. The RxObserver methods are ordinary methods, not constructors: they overwrite
 * the shared configuration fields, so they must run before subscription to affect onSubscribe. A
 * skeleton variant shows its skeleton as soon as it is called, not at subscription.
 */
package com.melleno.ai.wapcomment.retrofit

import android.content.Context
import android.view.View

import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.melleno.ai.wapcomment.R
import com.melleno.ai.wapcomment.entity.ApiModel
import com.melleno.ai.wapcomment.widget.svprogresshud.SVProgressHUD

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class KtRxObserver<T>(context: Context?, isShowDialog: Boolean) : Observer<ApiModel<T>> {
    private var mContext: Context? = context
    private var mDialog: SVProgressHUD? = null
    /**
     * Read only in onSubscribe, where true shows the HUD with the network_loading string; that
     * lookup needs a non-null mContext at that moment.
     */
    private var isShowDialog = isShowDialog
    private var isShowDialogError = false
    private var leftContent: String? = null
    private var rightContent: String? = null
    private var viewRoot //需要绑定的view 骨架屏
            : View? = null
    private var skeletonType = 0
    private var skeletonScreen //骨架屏
            : SkeletonScreen? = null
    private var isShowSkeleton = false
    /**
     * Replaces only the context, so the flags given to the constructor stay in effect.
     */
    fun RxObserver(context: Context?) {
        mContext = context
    }

    fun RxObserver(context: Context?, isShowDialog: Boolean) {
        mContext = context
        this.isShowDialog = isShowDialog
        // This HUD does not survive subscription, because onSubscribe always builds a new one from
        // mContext.
        mDialog = SVProgressHUD(context)
    }

    fun RxObserver(
        context: Context?,
        isShowDialog: Boolean,
        isShowDialogError: Boolean
    ) {
        mContext = context
        this.isShowDialogError = isShowDialogError
        this.isShowDialog = isShowDialog
        mDialog = SVProgressHUD(context)
    }

    //增加骨架屏
    fun RxObserver(
        context: Context?,
        viewRoot: View,
        LoadingLayout: Int
    ) {
        mContext = context
        this.viewRoot = viewRoot
        isShowSkeleton = true
        // Binds a shimmer skeleton over viewRoot and shows it at once. It stays visible until
        // onComplete or onError calls hide, and 10000 is the duration value passed to the library.
        skeletonScreen = Skeleton.bind(viewRoot)
            .load(LoadingLayout)
            .duration(10000)
            .color(R.color.shimmer_color)
            .angle(0)
            .show()
    }

    /**
     * isShowSkeleton=true 时显示骨架屏
     */
    fun RxObserver(
        context: Context?,
        viewRoot: View,
        LoadingLayout: Int,
        isShowSkeleton: Boolean,
        skeletonType: Int
    ) {
        mContext = context
        this.viewRoot = viewRoot
        this.skeletonType = skeletonType
        this.isShowSkeleton = isShowSkeleton
        // With false, nothing is bound, so skeletonScreen keeps any earlier value and the
        // null-safe hide calls may do nothing.
        if (isShowSkeleton) {
            skeletonScreen = Skeleton.bind(viewRoot)
                .load(LoadingLayout)
                .duration(10000)
                .color(R.color.shimmer_color)
                .angle(0)
                .show()
        }
    }

    //isShowSkeleton=true 时显示骨架屏，isShowDialog=true 时创建加载框
    fun RxObserver(
        context: Context?,
        viewRoot: View,
        LoadingLayout: Int,
        isShowSkeleton: Boolean,
        skeletonType: Int,
        isShowDialog: Boolean
    ) {
        mContext = context
        this.viewRoot = viewRoot
        this.skeletonType = skeletonType
        this.isShowDialog = isShowDialog
        this.isShowSkeleton = isShowSkeleton
        // A false flag leaves mDialog untouched, but onSubscribe replaces it whatever this sets.
        if (isShowDialog) {
            mDialog = SVProgressHUD(context)
        }
        if (isShowSkeleton) {
            skeletonScreen = Skeleton.bind(viewRoot)
                .load(LoadingLayout)
                .duration(10000)
                .color(R.color.shimmer_color)
                .angle(0)
                .show()
        }
    }

    fun RxObserver(
        context: Context?,
        isShowDialog: Boolean,
        isShowDialogError: Boolean,
        leftContent: String?,
        rightContent: String?
    ) {
        mContext = context
        this.leftContent = leftContent
        this.rightContent = rightContent
        this.isShowDialogError = isShowDialogError
        this.isShowDialog = isShowDialog
        mDialog = SVProgressHUD(context)
    }

    fun RxObserver(
        context: Context?,
        isShowDialog: Boolean,
        isShowDialogError: Boolean,
        isShowDialogDismiss: Boolean,
        leftContent: String?,
        rightContent: String?
    ) {
        mContext = context
        this.leftContent = leftContent
        this.rightContent = rightContent
        this.isShowDialogError = isShowDialogError
        this.isShowDialogDismiss = isShowDialogDismiss
        this.isShowDialog = isShowDialog
        mDialog = SVProgressHUD(context)
    }

    abstract fun onSuccess(t: T)

    override fun onComplete() {
        // Dismisses only a HUD that is currently showing; when isShowDialog was false, the HUD
        // built in onSubscribe never appeared, so nothing happens.
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
        skeletonScreen?.hide()
    }

    private var isShowDialogDismiss = true
    /**
     * Only tears down the HUD and the skeleton; the throwable reaches neither onErrors nor
     * onSuccess, so subclasses see transport failures only by overriding this method.
     */
    override fun onError(e: Throwable) {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
        skeletonScreen?.hide()
    }

    override fun onSubscribe(d: Disposable) {
        // A fresh HUD is created on every subscription, whatever an RxObserver call set earlier,
        // and the Disposable is not kept.
        mDialog = SVProgressHUD(mContext)
        if (isShowDialog) {
            if (!mDialog!!.isShowing) {
                // mContext!! throws when the observer holds a null context and isShowDialog is
                // true.
                mDialog!!.showWithStatus(
                    mContext!!.resources.getString(R.string.network_loading),
                    SVProgressHUD.SVProgressHUDMaskType.Clear
                )
            }
        }
    }

    override fun onNext(t: ApiModel<T>) {
        // Example: code 200 calls onSuccess(t.data), while code 401 with msg "expired" calls
        // onErrors(401, "expired"), whose default body does nothing.
        when (t.code) {
            200 -> {
                onSuccess(t.data)
            }
            else -> onErrors(t.code, t.msg)
        }
    }

    //請求出错方法 使用HTTP
    private fun onHttpError(
        errorCode: Int,
        value: ApiModel<T>?
    ) {
        // Maps an HTTP status to a fixed user message only when no ApiModel body was parsed; with
        // a body present, nothing is reported. For example, 502 and 503 share one message, and an
        // unlisted code such as 418 falls to the else branch.
        if (null == value) {
            when (errorCode) {
                502, 503 -> onErrors(errorCode, "服务器正在搬家，请稍后再试")
                504 -> onErrors(errorCode, "网络错误，请检查您的网络")
                400 -> onErrors(errorCode, "请求参数错误")
                401 -> onErrors(errorCode, "您的登录已过期，请重新登录")
                403 -> onErrors(errorCode, "您当前没有访问权限")
                404 -> onErrors(errorCode, "您请求的内容不存在")
                500 -> onErrors(errorCode, "服务器出错啦，请稍后再试")
                else -> {
                    onErrors(errorCode, "未知错误")
                }
            }
        }
    }

    /**
     * The default is empty, so subclasses override it to react to non-200 codes and their
     * messages.
     */
    open fun onErrors(eCode: Int, msg: String?) {
    }

}
