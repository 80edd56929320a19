/*
 * Disables the capture button and takes a picture whose JPEG data goes to PictureSaver;
 * CameraHandler re-enables the button once the saver posts its result.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;

/**
 * 点击拍照按钮时的事件
 */
public final class CaptureClickListener implements View.OnClickListener {
	final CameraNoteActivity activity;

	public CaptureClickListener(CameraNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CameraNoteActivity.getCaptureButton(activity).setEnabled(false);
		CameraController controller = CameraNoteActivity.getCameraController(activity);
		controller.camera.takePicture(null, null, new PictureSaver(controller, activity.handler));
	}
}
