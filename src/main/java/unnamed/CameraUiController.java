/*
 * Applies capability flags from CameraController to the activity's switch-camera button, zoom bar
 * and flash button. Zoom setup reads the maximum zoom from the controller's camera, opening the
 * default camera if none is held, and stores fresh parameters on the controller. Flash setup
 * restores the saved mode from the flashmode_setting preferences, defaulting to 0 (auto), and
 * pushes it to the camera.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;
import com.evbevan.quicknote.ui.camera.VerticalSeekBar;

public final class CameraUiController implements CameraUiCallback {
	
	final CameraNoteActivity activity;
	
	public CameraUiController(CameraNoteActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void setSeekBarVisible(boolean v) {
		if(!v) {
			CameraNoteActivity.getSwitchCameraButton(activity).setVisibility(View.GONE);
		}else {
			CameraNoteActivity.getSwitchCameraButton(activity).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void setZoomAvailable(boolean isShow) {
		if(!isShow) {
			CameraNoteActivity.getZoomBar(activity).setVisibility(View.GONE);
		}else {
			VerticalSeekBar zoomBar = CameraNoteActivity.getZoomBar(activity);
			CameraController controller = CameraNoteActivity.getCameraController(activity);
			if (controller.camera == null){
				controller.camera =  Camera.open();
			}
			controller.parameters = controller.camera.getParameters();
			zoomBar.setMax(controller.parameters.getMaxZoom());
		}
    }
	
	@Override
	public final void setFlashAvailable(boolean isShow){
		// 重新设置为可以点击
		CameraNoteActivity.getCaptureButton(activity).setEnabled(true);
		if(!isShow) {
			CameraNoteActivity.getFlashButton(activity).setVisibility(View.GONE);
		}else {
			// 初始化闪光设置
			activity.flashPreferences = activity.getSharedPreferences("flashmode_setting", Context.MODE_PRIVATE);
			// The saved mode must be stored on the activity before getFlashMode is read below,
			// since the last step pushes that value to the camera.
			CameraNoteActivity.setFlashMode(activity, activity.flashPreferences.getInt("flashmode",0));
			
			// 点击闪光弹出面板的状态默认点击模式
			CameraNoteActivity.setFlashPanelShown(activity, false);

			// 顺应闪光之前的模式
			CameraNoteActivity.getCameraController(activity).setFlashMode(CameraNoteActivity.getFlashMode(activity));
		}
    }
}
