package com.melleno.ai.wapcomment.retrofit;

import com.melleno.ai.wapcomment.entity.ApiModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求的线程切换与订阅管理
 */
public class RxSchedulers {

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread. clazz
     * names the payload the caller expects; the envelope passes through unchanged.
     */
    public static <T> ObservableTransformer<ApiModel<T>, ApiModel<T>> ioMapMain(final Class<?> clazz) {
        return new ObservableTransformer<ApiModel<T>, ApiModel<T>>() {
            @Override
            public ObservableSource<ApiModel<T>> apply(Observable<ApiModel<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Adds each subscription to compositeDisposable, so clearing its owner (the view model)
     * cancels the request.
     */
    public static <T> ObservableTransformer<ApiModel<T>, ApiModel<T>> addObservableToCompositeDisposable(final CompositeDisposable compositeDisposable) {
        return new ObservableTransformer<ApiModel<T>, ApiModel<T>>() {
            @Override
            public ObservableSource<ApiModel<T>> apply(Observable<ApiModel<T>> upstream) {
                return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                });
            }
        };
    }
}
