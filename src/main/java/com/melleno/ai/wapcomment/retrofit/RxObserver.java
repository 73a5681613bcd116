/*
 * Base RxJava observer for API calls that return ApiModel<T>. It shows a loading UI on subscribe,
 * hides it on every terminal event, and routes the result to the subclass hooks onToken, onSuccess
 * or onErrors. The constructor decides the loading UI: the two- and three-argument ones create an
 * SVProgressHUD, the skeleton one binds a skeleton screen, and the one-argument one shows nothing.
 * Non-200 body codes, connection errors, HttpException and NetworkException are turned into
 * messages shown as a toast or a modal dialog. Login-expiry codes open a dialog that clears the
 * user info and opens the login page. The static isShow flag lets only one such dialog open at a
 * time.
 */
package com.melleno.ai.wapcomment.retrofit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.coorchice.library.SuperTextView;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.melleno.ai.wapcomment.R;
import com.melleno.ai.wapcomment.entity.ApiModel;
import com.melleno.ai.wapcomment.entity.NetworkException;
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils;
import com.melleno.ai.wapcomment.utils.KtLoginUtils;
import com.melleno.ai.wapcomment.widget.svprogresshud.SVProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.net.BindException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 此类是请求接口数据返回的回调
 */

public abstract class RxObserver<T> implements Observer<ApiModel<T>> {

    private Context mContext;
    /**
     * Error dialog built by showDetailsErrorsDialog and dismissed by its confirm button.
     */
    private Dialog mDialogBuilder;
    private boolean isShowSkeleton;
    private View viewRoot;
    private SkeletonScreen skeletonScreen;
    private boolean isShowDialog;
    private boolean isShowToast;
    /**
     * Only the constructors taking isShowDialog create the HUD; otherwise it is null, which is why
     * every use checks for null first.
     */
    private SVProgressHUD mDialog;

    public RxObserver(Context mContext) {
        this.mContext = mContext;
    }

    public RxObserver(Context mContext, boolean isShowDialog) {
        this.mContext = mContext;
        this.isShowDialog = isShowDialog;
        mDialog = new SVProgressHUD(mContext);
    }

    public RxObserver(Context mContext, boolean isShowDialog, boolean isShowToast) {
        this.mContext = mContext;
        this.isShowToast = isShowToast;
        this.isShowDialog = isShowDialog;
        mDialog = new SVProgressHUD(mContext);
    }

    public RxObserver(Context mContext, View viewRoot, int LoadingLayout, boolean isShowSkeleton) {
        this.mContext = mContext;
        this.viewRoot = viewRoot;
        this.isShowSkeleton = isShowSkeleton;
        if (isShowSkeleton) {
            // The skeleton is bound and shown as soon as the observer is built, before
            // subscription.
            skeletonScreen = Skeleton.bind(viewRoot)
                    .load(LoadingLayout)
                    .duration(1000000)
                    .color(R.color.shimmer_color)
                    .angle(0)
                    .show();

        }
    }


    @Override
    public final void onSubscribe(Disposable d) {
        // The skeleton takes priority; the skeleton constructor never creates mDialog, so the HUD
        // branch does not run for it.
        if (isShowSkeleton) {
            skeletonScreen.show();
        } else if (mDialog != null) {
            boolean showing = mDialog.isShowing();
            // The isShowing check keeps a HUD that is already open from being shown a second time.
            if (!showing && isShowDialog) {          //默认网络加载弹窗提示
                mDialog.showWithStatus(mContext.getResources().getString(R.string.network_loading), SVProgressHUD.SVProgressHUDMaskType.Clear);
            }
        }
    }


    @Override
    public final void onNext(ApiModel<T> value) {
        if (isShowSkeleton) {
            // The skeleton stands in the bound view's place, detached from the window; it hides
            // before onSuccess so the screen's views can be found and filled.
            skeletonScreen.hide();
        } else {
            //网络请求结束，隐藏loadding提示
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        // Only body code 200 counts as success; any other code goes to the error path even when
        // data is present.
        if (value.code == 200) {
            try {
                // A non-empty token takes precedence: onToken is called and onSuccess is not.
                if (value.token != null && !TextUtils.isEmpty(value.token)) {
                    onToken(value.token);
                } else {
                    if (value.data != null) {
                        onSuccess(value.data);
                    } else {
                        // With null data, onSuccess receives a new ApiModel holding the code and
                        // msg through an unchecked cast, so subclasses may get either their T or
                        // an ApiModel.
                        onSuccess((T) new ApiModel<T>(value.code, value.msg, null));
                    }
                }
            } catch (Exception e) {
                // Exceptions thrown by onToken or onSuccess are caught and printed here, so they
                // never reach onError.
                e.printStackTrace();

            }
        } else {
            if (viewRoot != null) {
                // The bound content view is hidden on any failed body code.
                viewRoot.setVisibility(View.GONE);
            }
            if (value.code == 401) {
                // A 401 body code goes straight to the login dialog; onErrors is not called.
                showDetailsErrorsDialog(value.msg, 1);
            } else {
                // In dialog mode only showInfoWithStatus runs; otherwise only onErrors is called.
                if (isShowDialog) {
                    showInfoWithStatus(value.msg);
                } else {
                    onErrors(value.code, value.msg);
                }
            }
        }

    }

    @Override
    public final void onError(Throwable e) {
        if (isShowSkeleton) {
            // Hides the skeleton after 500 ms. new Handler() uses the current thread's Looper and
            // throws on a thread that has none.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    skeletonScreen.hide();
                }
            }, 500);
        } else {
            //网络请求结束，隐藏loadding提示
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        // Connection-level failures are reported to onErrors with code 1 and the network-error
        // string.
        if (e instanceof EOFException || e instanceof SocketException
                || e instanceof BindException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            e.printStackTrace();
            onErrors(1, mContext.getResources().getString(R.string.network_excption));
            showInfoWithStatus(mContext.getResources().getString(R.string.network_excption));
        } else if (e instanceof HttpException) {
            // onHttpError falls back to status-code messages when ApiModel.handle gives null.
            onHttpError(((HttpException) e).code(), ApiModel.handle(e));
        } else if (e instanceof NetworkException) {
            // errorCode 0 is never read here, because the ApiModel is non-null and only its code
            // is switched on.
            onHttpError(0, new ApiModel(((NetworkException) e).getCode(), (((NetworkException) e).getMessage()), null));
        } else {
            e.printStackTrace();
            // Any other throwable is reported with code 2 and the unknown-error string.
            onErrors(2, mContext.getResources().getString(R.string.unknown_excption));
            showInfoWithStatus(mContext.getResources().getString(R.string.unknown_excption));
        }
    }

    private void onHttpError(int errorCode, ApiModel value) {
        if (value == null) {
            // Example: an HttpException with status 404 and no parsed body shows the not-found
            // message and calls onErrors(404, that message).
            switch (errorCode) {
                case 400:
                    showInfoWithStatus("请求参数错误");
                    onErrors(errorCode, "请求参数错误");
                    break;
                case 401:
                    showInfoWithStatus("您的登录已过期，请重新登录");
                    onErrors(errorCode, "您的登录已过期，请重新登录");
                    break;
                case 403:
                    showInfoWithStatus("您当前没有访问权限");
                    onErrors(errorCode, "您当前没有访问权限");
                    break;
                case 404:
                    showInfoWithStatus("您请求的内容不存在");
                    onErrors(errorCode, "您请求的内容不存在");
                    break;
                case 500:
                    showInfoWithStatus("服务器出错啦，请稍后再试");
                    onErrors(errorCode, "服务器出错啦，请稍后再试");
                    break;
                case 502:
                case 503:
                    showInfoWithStatus("服务器正在搬家，请稍后再试");
                    onErrors(errorCode, "服务器正在搬家，请稍后再试");
                    break;
                case 504:
                    showInfoWithStatus("网络错误，请检查您的网络");
                    onErrors(errorCode, "网络错误，请检查您的网络");
                    break;
                default:
                    showInfoWithStatus("未知错误");
                    onErrors(errorCode, "未知错误");
                    break;
            }
        } else {
            switch (value.code) {
                // These four body codes all count as an expired login: the login dialog opens and
                // onErrors is not called.
                case -10010:
                case 401:
                case 1000:
                case 3001:
                    showDetailsErrorsDialog("您的登录已过期，请重新登录", 1);
                    break;
                default:
                    showInfoWithStatus(value.msg);
                    onErrors(value.code, value.msg);
                    break;
            }
        }
    }

    @Override
    public final void onComplete() {
        if (isShowSkeleton) {
            // Same delayed skeleton hide as in onError.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    skeletonScreen.hide();
                }
            }, 500);
        } else {
            //网络请求结束，隐藏loadding提示
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    public void onToken(String jwt) {
    }

    /**
     * Receives the response data, or an ApiModel when the data was null (see onNext).
     */
    public abstract void onSuccess(Object data);

    public void onErrors(int eCode, String msg) {
    }

    /**
     * Shared by all observers: false while an error dialog is open, so only one shows at a time.
     */
    public static boolean isShow = true;

    /*请求异常显示弹窗*/
    private void showDetailsErrorsDialog(String VersionRecord, int type) {
        try {
            // While another observer's dialog is open, this call shows nothing and the message is
            // dropped.
            if (isShow) {
                isShow = false;
                AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(mContext, R.style.theme_dialog);
                LayoutInflater factory = LayoutInflater.from(mContext);
                View v = factory.inflate(R.layout.details_errors_dialog, null);
                SuperTextView mStvErrorMsg = (SuperTextView) v.findViewById(R.id.mStvErrorMsg);
                SuperTextView tvSwitchAccounts = (SuperTextView) v.findViewById(R.id.tvSwitchAccounts);
                SuperTextView mStvRightError = (SuperTextView) v.findViewById(R.id.mStvRightError);
                tvSwitchAccounts.setVisibility(View.GONE);
                mStvErrorMsg.setText(VersionRecord);
                mStvRightError.setText("确定");
                // Made non-cancelable so that only the confirm button closes it, which is also
                // where isShow is reset.
                this.mDialogBuilder = mDialogBuilder.setCancelable(false).create();
                this.mDialogBuilder.show();
                // The custom view is set after show(), once the dialog's window exists.
                this.mDialogBuilder.getWindow().setContentView(v);
                mStvRightError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isShow = true;
                        // Type 1 clears the user info and opens login. Any other type finishes
                        // mContext, which must be an Activity or the cast throws
                        // ClassCastException.
                        if (type == 1) {        //请求错误跳转登录页面
                            RxObserver.this.mDialogBuilder.dismiss();

                            KtLoginUtils.INSTANCE.clearUserInfo();
                            KtJumpComUriUtils.INSTANCE.mJumpUriLogin(mContext);
                        } else {
                            RxObserver.this.mDialogBuilder.dismiss();
                            ((Activity) mContext).finish();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Resets the flag when building the dialog fails, so later errors can still open one.
            isShow = true;
            e.printStackTrace();
        }
    }

    /*网络请求失败提示*/
    private void showInfoWithStatus(String msg) {
        // Messages containing this word are dropped completely: no toast and no dialog.
        if (msg != null && msg.contains("注册")) {
            return;
        }
        // The toast shows only in dialog mode with isShowToast off, so passing isShowToast true
        // silences it.
        if (isShowDialog && !isShowToast) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
        // Observers with a bound view hide it and open a type-2 dialog, whose confirm button
        // finishes the activity.
        if (viewRoot != null) {
            viewRoot.setVisibility(View.GONE);
            showDetailsErrorsDialog(msg, 2);
        }
    }


}
