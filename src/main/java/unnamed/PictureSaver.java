/*
 * Saves a captured JPEG into a weiji/camera folder on external storage when mounted, otherwise in
 * the app cache. The bytes are decoded, rotated by -90 for the front camera or 90 otherwise,
 * re-encoded at quality 100 into a file named by the current millisecond time, and the outcome is
 * sent to the handler. Preview is restarted and the stream closed on every path, since the camera
 * stops preview after takePicture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class PictureSaver implements Camera.PictureCallback {
    final CameraController controller;
    final Handler handler;
    
    PictureSaver(CameraController controller, Handler handler) {
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
    	FileOutputStream writer = null;
        try {
            File cameraFloder;
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            	cameraFloder = new File(Environment.getExternalStorageDirectory(), "weiji/camera");
            }else {
            	cameraFloder = new File(controller.context.getCacheDir(), "weiji/camera");
            }
            
            if(!cameraFloder.exists()) {
            	// If the folder cannot be made, opening the output stream below throws
            	// FileNotFoundException, which is handled as a failure.
            	cameraFloder.mkdirs();
            }
            
            File file = new File(cameraFloder, System.currentTimeMillis() + ".jpg");
            // Decoding the full picture can run out of memory; that OutOfMemoryError is caught
            // below and reported as 291.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (controller.frontCamera) {
                bitmap = CameraController.rotateBitmap(-90, bitmap);
            } else {
                bitmap = CameraController.rotateBitmap(90, bitmap);
            }

            writer = new FileOutputStream(file);
            if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, writer)) {
            	// 801 carries the file path in obj and 291 signals a failed compress or decode.
            	// CameraHandler closes the screen only on 801.
            	Message msg = Message.obtain();
            	msg.what = 801;
            	msg.obj = file.toString();
            	handler.sendMessage(msg);
            }else {
            	handler.sendEmptyMessage(291);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(controller.context, "手机内存不足请释放", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(291);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            handler.sendEmptyMessage(291);
        } finally {
        	// Runs even after a failure so preview resumes; it needs the controller to still hold
        	// an open camera.
        	controller.camera.startPreview();
        	if(writer != null){
        		try {
        			writer.close();
        		} catch (IOException e) {
        		}
        	}
        }
    }
}
