/*
 * Handles PictureSaver's messages: the capture button is re-enabled for every message, and only
 * code 801 ends the activity with RESULT_OK and the saved file path from obj.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;

public final class CameraHandler extends Handler {
    final CameraNoteActivity activity;
    
    public CameraHandler(CameraNoteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message message) {
    	
    	CameraNoteActivity.getCaptureButton(activity).setEnabled(true);
    	
        switch (message.what) {
        	case 801: {
        		String filePath = (String) message.obj;
        		CameraNoteActivity.finishWithResult(activity, Activity.RESULT_OK, filePath);
        		break;
        	}
        	default:
        		break;
        }
    }
}
