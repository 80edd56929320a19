/*
 * On a click, stores the activity's current sound as its old sound URI and then dismisses the ring
 * dialog. The sound is saved first so that it is recorded before the dialog closes.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.remind.RemindSettingActivity;

public final class ConfirmClickListener implements View.OnClickListener {
	final RemindSettingActivity activity;

	public ConfirmClickListener(RemindSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        RemindSettingActivity.setOldSoundUri(activity, RemindSettingActivity.getSound(activity));
        RemindSettingActivity.getRingDialog(activity).dismiss();
	}
}
