// Stand-in for Tiny's com.zxy.tiny.callback.BitmapCallback (Tiny is not served here): receives the result of a
// compression on the main thread; on failure isSuccess is false and t says why.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap, Throwable t);
}
