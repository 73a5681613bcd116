// Stand-in for the NetEase NIM SDK's Observer (com.netease.nimlib.sdk): the listener that the
// MsgServiceObserve registrations take; the stand-in calls it on the main thread, as the SDK does.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
