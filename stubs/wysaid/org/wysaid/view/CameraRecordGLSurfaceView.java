// Stand-in for gpuimage-plus' org.wysaid.view.CameraRecordGLSurfaceView (native, not served here).
// PLAIN STAND-IN: recording writes NOTHING (no file is created at the given path); it only tracks
// the recording state and reports the start and end callbacks on the main thread. Filters are kept
// as the configuration string only.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {
    private boolean recording;
    private String filterConfig = "";

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config == null ? "" : config;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public void startRecording(String filename, StartRecordingCallback callback) {
        boolean started;
        synchronized (this) {
            started = !recording && filename != null && !filename.isEmpty();
            if (started) {
                recording = true;
            }
        }
        if (callback != null) {
            post(() -> callback.startRecordingOver(started));
        }
    }

    public void endRecording(EndRecordingCallback callback) {
        synchronized (this) {
            recording = false;
        }
        if (callback != null) {
            post(callback::endRecordingOK);
        }
    }
}
