/*
 * Hands the tap to RemindActivity.commitRemind along with its activity.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.remind.RemindActivity;

public final class ReminderCommitListener implements View.OnClickListener {
	final RemindActivity activity;
	
	public ReminderCommitListener(RemindActivity remindActivity) {
		this.activity = remindActivity;
	}

	@Override
	public final void onClick(View clickedView) {
		RemindActivity.commitRemind(activity);
	}
}
