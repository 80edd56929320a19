/*
 * Closes the camera screen with RESULT_CANCELED and no file path, the cancel path opposite to
 * CameraHandler's RESULT_OK for a saved picture.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;

/**
 * 点击取消按钮
 */
public final class ModeClickListener implements View.OnClickListener {
	final CameraNoteActivity activity;

	public ModeClickListener(CameraNoteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		CameraNoteActivity.finishWithResult(activity, Activity.RESULT_CANCELED, null);
	}
}
