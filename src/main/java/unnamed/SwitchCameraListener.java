/*
 * Switches between back camera 0 and front camera 1: flips the activity's flag, releases the
 * current camera, opens the other through CameraController.openCamera, then reapplies sizes, JPEG
 * format, orientation and the preview surface before setting flash. The controller's camera,
 * parameters and frontCamera are replaced here, so the other listeners act on the new camera
 * afterward.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;

import java.io.IOException;

/**
 * 切换前后置摄像头
 */
public final class SwitchCameraListener implements View.OnClickListener {
	final CameraNoteActivity activity;

	public SwitchCameraListener(CameraNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.frontCamera = !activity.frontCamera;
		CameraController cameraController = CameraNoteActivity.getCameraController(activity);
		CameraNoteActivity.prepareCameraSwitch(activity);
		boolean frontCamera = activity.frontCamera;
		// The held camera is released first so the other one can be opened.
		if(cameraController.camera != null){
        	cameraController.camera.stopPreview();
        	cameraController.camera.release();
        	cameraController.camera = null;
        }
        cameraController.frontCamera = frontCamera;
        cameraController.camera = cameraController.openCamera(frontCamera ? 1 : 0);

        cameraController.parameters = cameraController.camera.getParameters();
        
        
        Log.e("tag", "parameters.getPictureSize()" + cameraController.parameters.getPictureSize().width);
        
        
        cameraController.chooseSizes(cameraController.parameters);
        cameraController.parameters.setPictureFormat(PixelFormat.JPEG);
        cameraController.camera.setParameters(cameraController.parameters);
        Log.e("tag", "2 parameters.getPictureSize()" + cameraController.parameters.getPictureSize().width);
        try {
            // Combines sensor orientation with screen rotation. Example: back camera at 90 with
            // the screen at ROTATION_0 gives (90 - 0 + 360) % 360 = 90; front camera at 270 with
            // the screen at 0 gives (360 - 270 % 360) % 360 = 90.
            if (cameraController.useCameraInfoOrientation) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(frontCamera ? 1 : 0, info);
                int degrees = 0;
                int rotation = ((WindowManager) cameraController.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                switch (rotation) {
				case Surface.ROTATION_0:
					degrees = 0;
					break;
				case Surface.ROTATION_90:
					degrees = 90;
					break;
				case Surface.ROTATION_180:
					degrees = 180;
					break;
				case Surface.ROTATION_270:
					degrees = 270;
					break;
				default:
					degrees = 0;
					break;
				}

                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    degrees = (360 - (info.orientation + degrees) % 360) % 360;
                } else {
                    degrees = (info.orientation - degrees + 360) % 360;
                }
                cameraController.camera.setDisplayOrientation(degrees);
            } else {
                cameraController.camera.setDisplayOrientation(90);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reattaches the holder saved in surfaceCreated; an IOException skips startPreview,
        // leaving preview stopped.
        try {
            cameraController.camera.setPreviewDisplay(cameraController.surfaceHolder);
            cameraController.camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // The front camera is forced to flash code 2 (off) with its button hidden; the back camera
        // gets the stored mode back, and its button is shown only when auto, on and off are all
        // supported.
        if(activity.frontCamera){
        	CameraNoteActivity.getCameraController(activity).setFlashMode(2);
        	CameraNoteActivity.getFlashButton(activity).setVisibility(View.GONE);
		}else {
			CameraNoteActivity.getCameraController(activity).setFlashMode(CameraNoteActivity.getFlashMode(activity));
			if(CameraNoteActivity.getCameraController(activity).supportsFlashModes()){
				CameraNoteActivity.getFlashButton(activity).setVisibility(View.VISIBLE);
			}
		}
    }
}
