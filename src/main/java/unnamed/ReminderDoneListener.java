/*
 * Refreshes the reminder screen, then either sets result code 16 when not editing or tears down
 * the edited remind, and finally goes back.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.remind.RemindActivity;

public final class ReminderDoneListener implements View.OnClickListener {
	final RemindActivity activity;
	

	public ReminderDoneListener(RemindActivity remindActivity) {
		this.activity = remindActivity;
	}

	@Override
	public final void onClick(View clickedView) {
		RemindActivity.refreshViews(activity);
		if (!RemindActivity.isEditing(activity)) {
			activity.setResult(16);
		} else {
			// Deletes and syncs the remind, drops its note-id mapping, dispatches event 2 with the
			// sync item, and cancels its ClockService task.
			AppComponents.getInstanceOrApp().getSyncStateDao().deleteAndSync(activity.remind, true);
			AppComponents.getInstanceOrApp().idMapping.remove(activity.remind.getNid());
			GlobalState.getInstance().getDispatcher().dispatch(2, RemindActivity.getSyncItem(activity));
			RemindScheduler.cancelRemind(activity.getApplicationContext(), activity.remind.getId());
		}
		activity.onBackPressed();
	}
}
