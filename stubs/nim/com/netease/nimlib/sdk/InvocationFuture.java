// Stand-in for the NetEase NIM SDK's InvocationFuture: the pending result of a service call; the
// callback runs on the main thread once the call has finished (also when it finished before setCallback).
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
