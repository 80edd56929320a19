/*
 * Applies each zoom bar change to the camera: progress is set as the zoom index on the
 * controller's shared parameters, which are reapplied before preview restarts. CameraUiController
 * sets the bar's maximum to getMaxZoom.
 */
package unnamed;

import android.util.Log;
import android.widget.SeekBar;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;

public final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final CameraNoteActivity activity;
	
	public ZoomSeekBarListener(CameraNoteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		CameraController controller = CameraNoteActivity.getCameraController(activity);
		Log.i("tag", "value:" + progress);
		controller.parameters.setZoom(progress);
		controller.camera.setParameters(controller.parameters);
		controller.camera.startPreview();
	}
}
