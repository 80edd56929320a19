/*
 * Routes a tap to the activity's onBackPressed, so the button behaves like the system back key.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.remind.RemindActivity;

public final class BackPressListener implements View.OnClickListener {
	final RemindActivity activity;
	

	public BackPressListener(RemindActivity remindActivity) {
		this.activity = remindActivity;
	}

	@Override
	public final void onClick(View clickedView) {
		activity.onBackPressed();
	}
}
