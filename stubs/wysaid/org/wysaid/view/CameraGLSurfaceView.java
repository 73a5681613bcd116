// Stand-in for gpuimage-plus' org.wysaid.view.CameraGLSurfaceView (native, not served here).
// PLAIN STAND-IN: a GLSurfaceView that renders a black preview; no camera is opened. It keeps the
// camera settings (facing, flash, recording size, filter), reports the surface creation through
// OnCreateCallback and reports every tap focus as successful.
package org.wysaid.view;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.wysaid.camera.CameraInstance;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraGLSurfaceView extends GLSurfaceView {
    private final CameraInstance cameraInstance = new CameraInstance();
    private OnCreateCallback onCreateCallback;
    private boolean cameraForward;
    private String flashLightMode = "off";
    protected int recordWidth = 480;
    protected int recordHeight = 640;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                post(() -> {
                    if (onCreateCallback != null) {
                        onCreateCallback.createOver();
                    }
                });
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public interface OnCreateCallback {
        void createOver();
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        this.onCreateCallback = callback;
    }

    public CameraInstance cameraInstance() {
        return cameraInstance;
    }

    /** true for the front camera. */
    public void presetCameraForward(boolean isFront) {
        cameraForward = isFront;
    }

    public void presetRecordingSize(int width, int height) {
        recordWidth = width;
        recordHeight = height;
    }

    public void switchCamera() {
        cameraForward = !cameraForward;
    }

    /** "off", "on", "auto" or "torch"; the front camera has no flash. */
    public boolean setFlashLightMode(String mode) {
        if (cameraForward) {
            return false;
        }
        flashLightMode = mode;
        return true;
    }

    /** x and y are fractions (0..1) of the view's width and height. */
    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        if (callback != null) {
            post(() -> callback.onAutoFocus(true, null));
        }
    }
}
