// Stand-in for Tiny's com.zxy.tiny.callback.BitmapBatchCallback (Tiny is not served here): receives the result of a
// compression on the main thread; on failure isSuccess is false and t says why.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapBatchCallback {
    void callback(boolean isSuccess, Bitmap[] bitmaps, Throwable t);
}
