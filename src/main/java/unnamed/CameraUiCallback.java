/*
 * Receives camera capability results from CameraController.surfaceChanged to show or hide
 * controls.
 */
package unnamed;

public interface CameraUiCallback {
    public void setSeekBarVisible(boolean visible);

    public void setFlashAvailable(boolean available);

    public void setZoomAvailable(boolean available);
}
