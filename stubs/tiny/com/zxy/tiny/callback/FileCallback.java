// Stand-in for Tiny's com.zxy.tiny.callback.FileCallback (Tiny is not served here): receives the result of a
// compression on the main thread; on failure isSuccess is false and t says why.
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile, Throwable t);
}
