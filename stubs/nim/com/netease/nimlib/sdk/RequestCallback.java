// Stand-in for the NetEase NIM SDK's RequestCallback: the result of an InvocationFuture, delivered on
// the main thread. onFailed gets the SDK's response code (e.g. 302 wrong token, 415 no connection).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
