/*
 * Autofocus callback given by TouchFocusListener; it ignores the result and changes no state.
 */
package unnamed;

import android.hardware.Camera;

final class FocusCallback implements Camera.AutoFocusCallback {
	
    final CameraController controller;

    FocusCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // 对焦结果不做处理
    }
}
