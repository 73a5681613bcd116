// Stand-in for the NetEase NIM SDK's InvocationFuture implementation: holds a call's outcome and hands
// it to the callback on the main thread, whichever of the two comes first.
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class FutureImpl<T> implements InvocationFuture<T> {
    private boolean done;
    private boolean dispatched;
    private int code;
    private T result;
    private RequestCallback<T> callback;

    static <T> FutureImpl<T> success(T result) {
        FutureImpl<T> f = new FutureImpl<>();
        f.complete(200, result);
        return f;
    }

    static <T> FutureImpl<T> failure(int code) {
        FutureImpl<T> f = new FutureImpl<>();
        f.complete(code, null);
        return f;
    }

    synchronized void complete(int code, T result) {
        if (done) return;
        this.done = true;
        this.code = code;
        this.result = result;
        dispatchIfReady();
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        dispatchIfReady();
    }

    private void dispatchIfReady() {
        if (!done || callback == null || dispatched) return;
        dispatched = true;
        final RequestCallback<T> cb = callback;
        final int c = code;
        final T r = result;
        NimCloud.get().post(() -> {
            if (c == 200) cb.onSuccess(r);
            else cb.onFailed(c);
        });
    }
}
