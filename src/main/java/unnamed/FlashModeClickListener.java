/*
 * Handles a tap on a flash-mode entry: the view's tag is the mode code, which is saved to
 * preferences, stored on the activity and applied through CameraController.setFlashMode, and the
 * popup is closed.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;

/**
 * 闪光模式点击的时候触发
 */
public final class FlashModeClickListener implements View.OnClickListener {
	final PopupWindow popup;
	final CameraNoteActivity activity;

	public FlashModeClickListener(CameraNoteActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public final void onClick(View view) {
		int mode = (Integer) view.getTag();
		activity.flashPreferences.edit().putInt("flashmode", mode).commit();
		CameraNoteActivity.setFlashMode(activity, mode);
		popup.dismiss();
		
		CameraNoteActivity.getCameraController(activity).setFlashMode(CameraNoteActivity.getFlashMode(activity));
	}
}
