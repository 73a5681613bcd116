// Stand-in for Luban's top.zibin.luban.OnCompressListener (Luban is not served here): told on the
// main thread when a compression starts, succeeds (with the output file) or fails.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
