// Stand-in for Tiny's com.zxy.tiny.callback.FileBatchCallback (Tiny is not served here): receives the result of a
// compression on the main thread; on failure isSuccess is false and t says why.
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfiles, Throwable t);
}
