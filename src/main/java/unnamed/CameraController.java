/*
 * Owns the Camera and drives it through the preview surface's lifecycle. surfaceCreated opens the
 * camera and attaches the holder; surfaceChanged reports flash, camera-count and zoom support to
 * uiCallback, picks sizes and restarts preview; surfaceDestroyed stops and releases it. The
 * camera, parameters and surfaceHolder fields are shared with the click, zoom and switch
 * listeners, which read and replace them directly. parameters is first filled in surfaceChanged,
 * so setFlashMode and zoom changes depend on that having run or on a camera switch.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;

import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("NewApi")
public final class CameraController implements SurfaceHolder.Callback {
    private CameraNoteActivity activity = null;
	
	/**
	 * Flash mode codes accepted by setFlashMode; being constant expressions, they can serve as
	 * switch case labels.
	 */
	private final int flashAutoMode = 0;
	private final int flashOnMode = 1;
	private final int flashOffMode = 2;

    /**
     * When true, SwitchCameraListener derives display orientation from CameraInfo and the screen
     * rotation instead of a fixed 90 degrees.
     */
    boolean useCameraInfoOrientation;
    
    
    Context context;

    boolean frontCamera;

    Camera camera;

    SurfaceHolder surfaceHolder;
    
    /**
     * Last parameters read from the camera; setFlashMode and the zoom listener modify and reapply
     * this object, so it must be non-null before they run.
     */
    Camera.Parameters parameters;
    
    public CameraController(Context context, CameraNoteActivity activity) {
    	this.context = context;
    	this.activity = activity;
        useCameraInfoOrientation = true;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	if (camera != null) {
    		parameters = camera.getParameters();
    		
    		if(uiCallback != null){
    			uiCallback.setFlashAvailable(supportsFlashModes());
    			
    			if(getCameraCount() <= 1) {
    				uiCallback.setSeekBarVisible(false);
    			}else {
    				uiCallback.setSeekBarVisible(true);
    			}
    			
    			uiCallback.setZoomAvailable(camera != null ? camera.getParameters().isZoomSupported() : false);
    		}
    		
    		// Preview is stopped before the new preview size is applied and restarted after, as
    		// the size cannot change while preview runs.
    		camera.stopPreview();
    		parameters.setPictureFormat(PixelFormat.JPEG);
    		chooseSizes(parameters);
    		camera.setParameters(parameters);
    		camera.startPreview();
    	}
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    	surfaceHolder = holder;
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                setDisplayOrientation(camera, 90);
            } else {
                camera.getParameters().setRotation(90);
            }
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            // On failure the camera is stopped, released and cleared; only if that cleanup also
            // throws, or no camera was opened, does the user get a toast and the activity close.
            if (camera != null) {
            	try {
            		camera.stopPreview();
            		camera.release();
            	} catch (final Exception e2) {
            		Toast.makeText(context, "相机被占用或者没获取权限", Toast.LENGTH_SHORT).show();
            		if(activity != null) {
            			activity.finish();
            		}
            	}
                camera = null;
            } else {
            	Toast.makeText(context, "相机被占用或者没获取权限", Toast.LENGTH_SHORT).show();
            	if(activity != null) {
            		activity.finish();
            	}
            }
            e.printStackTrace();
        }
    }

    /**
     * 通过反射调用 setDisplayOrientation
     */
    private void setDisplayOrientation(Camera camera, int i) {
        // A missing method or a failed call is only logged, leaving orientation unchanged.
        Method downPolymorphic;
        try {
            downPolymorphic = Camera.class.getMethod("setDisplayOrientation", new Class[]{int.class});
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[]{i});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("tag", " surfaceDestroyed");
        if (camera != null) {
        	camera.stopPreview();
        	camera.release();
            camera = null;
        }
    }

    /**
     * Returns the number of cameras, or 0 when the call throws, which also hides the switch
     * button.
     */
    private int getCameraCount() {
        int count = 0;
        try {
            count = Camera.getNumberOfCameras();
            if(count <= 0) {
            	Method getNumberOfCameras = Camera.class.getMethod("getNumberOfCameras", new Class[]{Camera.class});
            	if(getNumberOfCameras != null){
            		Object object  = getNumberOfCameras.invoke(camera);
            		if(object != null){
            			count = (Integer) object;
            		}
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Calls the static Camera.open(int) by reflection, so the receiver given to invoke is ignored;
     * returns null on any failure and leaves the camera field untouched.
     */
    @SuppressLint("NewApi")
    public final Camera openCamera(int cameraId) {
        Camera camera = null;
        Method open;
        try {
            open = Camera.class.getMethod("open", new Class[]{int.class});
            if (open != null) {
                Object object = open.invoke(this.camera, new Object[]{cameraId});
                if (object != null) {
                    camera = (Camera) object;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return camera;
    }
    
    /**
     * Each list is walked from its end; the first size with width at least the display height and
     * height at least the display width is taken, then later sizes only if they also cover the
     * display and fit inside the current choice. Example with a 480x800 display and sizes
     * 1280x720, 960x540, 800x480, 640x480: 640x480 fails, 800x480 is taken, the two larger ones
     * are skipped. With no covering size the 640x480 defaults stay.
     */
    final void chooseSizes(Camera.Parameters parameters) {
        int maxResolution = 640;
        int maxResoluHeight = 480;
        List<Camera.Size> resolutionList = parameters.getSupportedPreviewSizes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        boolean endCheckSize = false;
        if (resolutionList != null) {
        	int wid = display.getWidth();
        	int hei = display.getHeight();
        	
        	for (int i = resolutionList.size() - 1; i >= 0; i--) {
        		Camera.Size size = resolutionList.get(i);
        		if ((size.width >= hei && size.height >= wid)
        				&& ((size.width <= maxResolution && size.height <= maxResoluHeight) || !endCheckSize)) {
        			maxResolution = size.width;
        			maxResoluHeight = size.height;
        			endCheckSize = true;
        		}
        	}
        }
        parameters.setPreviewSize(maxResolution, maxResoluHeight);

        // 拍照尺寸以已选的预览尺寸为上限
        endCheckSize = false;

        // The picture walk starts from the preview result; with endCheckSize reset, the first
        // covering picture size is taken outright, and if none covers, the picture size equals the
        // preview size.
        resolutionList = parameters.getSupportedPictureSizes();

        if (resolutionList != null) {
        	int wid = display.getWidth();
        	int hei = display.getHeight();
        	
        	for (int i = resolutionList.size() - 1; i >= 0; i--) {
        		Camera.Size size = resolutionList.get(i);
        		if ((size.width >= hei && size.height >= wid)
        				&& ((size.width <= maxResolution && size.height <= maxResoluHeight) || !endCheckSize)) {
        			maxResolution = size.width;
        			maxResoluHeight = size.height;
        			endCheckSize = true;
        		}
        	}
        }
        parameters.setPictureSize(maxResolution, maxResoluHeight);
    }
    
    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    boolean focusing;
    
    public CameraUiCallback uiCallback;

    
    /**
     * 查看是否支持闪光模式
     * @return boolean
     */
	public final boolean supportsFlashModes() {
		final Camera.Parameters parameters = camera.getParameters();
		List<String> supportedModes = parameters.getSupportedFlashModes();

		if (supportedModes == null || supportedModes.size() == 0) {
			return false;
		}
		
		boolean flashAuto = supportedModes.contains("auto");
		boolean flashOn = supportedModes.contains("on");
		boolean flashOff = supportedModes.contains("off");
		
		return flashAuto && flashOn && flashOff;
	}
	
	/**
	 * Maps 0, 1, 2 to auto, on, off; any other value leaves the mode as is but still reapplies
	 * parameters and restarts preview. Example: SwitchCameraListener passes 2 for the front
	 * camera, giving FLASH_MODE_OFF.
	 */
	public final void setFlashMode(int value){
		switch (value) {
		case flashAutoMode:
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			break;
		case flashOffMode:
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			break;
		case flashOnMode:
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			break;
		}
		camera.setParameters(parameters);
		camera.startPreview();
	}
}
