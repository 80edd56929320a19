/*
 * Starts an autofocus when a touch on the view is released, if a camera is open, and marks the
 * controller as focusing. Every touch event is consumed by returning true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;

public final class TouchFocusListener implements View.OnTouchListener {
	final CameraNoteActivity activity;

	public TouchFocusListener(CameraNoteActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			CameraController controller = CameraNoteActivity.getCameraController(activity);
			if (controller.camera != null) {
				controller.camera.autoFocus(new FocusCallback(controller));
				controller.focusing = true;
			}
		}
		return true;
	}
}
