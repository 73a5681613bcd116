// Stand-in for gpuimage-plus' org.wysaid.camera.CameraInstance (a native camera/filter library, not
// served here). PLAIN STAND-IN: there is no camera device behind it; it only keeps the focus mode
// the app sets.
package org.wysaid.camera;

public class CameraInstance {
    private String focusMode;

    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }
}
