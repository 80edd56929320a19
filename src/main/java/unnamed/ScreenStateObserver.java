package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Holds the screen broadcast receiver and looks up PowerManager.isScreenOn by reflection.
 */
public final class ScreenStateObserver {
	private static Method isScreenOnMethod;
	public ScreenStateListener listener;
	private static String TAG = "ScreenObserver";
	public Context context;
	public ScreenBroadcastReceiver receiver;

	public ScreenStateObserver(Context context) {
		this.context = context;
		this.receiver = new ScreenBroadcastReceiver(this, (byte) 0);
		try {
			// The method is a static field shared by all instances, and each constructor call
			// looks it up again.
			isScreenOnMethod = PowerManager.class.getMethod("isScreenOn");
		} catch (NoSuchMethodException e) {
			Log.d(TAG, "API < 7," + e);
		}
	}

	public static boolean isScreenOn(PowerManager powerManager) {
		boolean screenOn = false;
		try {
			screenOn = ((Boolean) isScreenOnMethod.invoke(powerManager)).booleanValue();
		} catch (Exception e) {
		}
		// Returns false if the lookup failed or the invoke throws.
		return screenOn;
	}
}
