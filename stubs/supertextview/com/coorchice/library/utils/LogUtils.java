// Stand-in for SuperTextView's com.coorchice.library.utils.LogUtils: the DEBUG switch the app sets,
// which turns on the view's debug logging.
package com.coorchice.library.utils;

import android.util.Log;

public class LogUtils {
    public static boolean DEBUG = false;

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
