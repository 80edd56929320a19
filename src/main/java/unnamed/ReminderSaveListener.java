/*
 * Re-applies the remind's current frequency, lead time and voice URL through RemindActivity's
 * static setters, then refreshes the views so the screen shows those values.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.remind.RemindActivity;

public final class ReminderSaveListener implements View.OnClickListener {
	final RemindActivity activity;
	

	public ReminderSaveListener(RemindActivity remindActivity) {
		this.activity = remindActivity;
	}

	@Override
	public final void onClick(View clickedView) {
		RemindActivity.setFrequency(activity, activity.remind.getFrequency());
		RemindActivity.setAheadOfTime(activity, activity.remind.getAheadOfTime());
		RemindActivity.setVoiceUrl(activity, activity.remind.getVoiceUrl());
		RemindActivity.refreshViews(activity);
	}
}
