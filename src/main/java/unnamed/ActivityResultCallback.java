/*
 * Relays a boolean result to BaseActivity: true calls its static success handler, and false calls
 * its failure handler with the held activity.
 */
package unnamed;

import com.evbevan.quicknote.ui.BaseActivity;

public final class ActivityResultCallback implements ScreenStateListener {
	final BaseActivity activity;

	public ActivityResultCallback(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onScreenStateChanged(boolean result) {
		if (result)
			BaseActivity.handleSuccess();
		else
			BaseActivity.handleFailure(activity);

	}
}
