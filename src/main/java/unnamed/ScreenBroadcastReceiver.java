package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes SCREEN_ON to the observer's listener as true and SCREEN_OFF as false.
 */
public final class ScreenBroadcastReceiver extends BroadcastReceiver {
	private String action = null;
	final ScreenStateObserver observer;

	private ScreenBroadcastReceiver(ScreenStateObserver screenStateObserver) {
		this.observer = screenStateObserver;
	}

	ScreenBroadcastReceiver(ScreenStateObserver screenStateObserver, byte b) {
		this(screenStateObserver);
	}

	@Override // android.content.BroadcastReceiver
	public final void onReceive(Context context, Intent intent) {
		this.action = intent.getAction();
		if ("android.intent.action.SCREEN_ON".equals(this.action)) {
			// observer.listener must be set before any screen broadcast arrives. All other actions
			// are ignored.
			this.observer.listener.onScreenStateChanged(true);
		} else if ("android.intent.action.SCREEN_OFF".equals(this.action)) {
			this.observer.listener.onScreenStateChanged(false);
		}
	}
}
