/*
 * Closes the RemindActivity directly with finish(), without going through the back-press path.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.remind.RemindActivity;

public final class FinishClickListener implements View.OnClickListener {
	final RemindActivity activity;
	

	public FinishClickListener(RemindActivity remindActivity) {
		this.activity = remindActivity;
	}

	@Override
	public final void onClick(View clickedView) {
		activity.finish();
	}
}
