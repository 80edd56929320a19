/*
 * When the ring dialog closes, stops and frees any preview player and shows the chosen sound's
 * title on the sound button. It then puts repeat, type and sound into the result intent and sets
 * that intent as the activity's OK result.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.evbevan.quicknote.ui.remind.RemindSettingActivity;
import com.evbevan.quicknote.ui.remind.SoundBin;

public final class RingDialogDismissListener implements
		DialogInterface.OnDismissListener {
	final RemindSettingActivity activity;

	public RingDialogDismissListener(RemindSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// The player is stopped and released before the field is nulled, so its resources are
		// freed and a later preview starts with a new player.
		if (activity.mPlayer != null) {
			activity.mPlayer.stop();
			activity.mPlayer.release();
		}
		// The title comes from the entry at the stored index, so that index must lie within
		// soundList.
		SoundBin soundBin = activity.soundList.get(RemindSettingActivity.getIndex(activity));
		RemindSettingActivity.getSoundChooseButton(activity).setText(soundBin.getTitle());
		
		activity.mPlayer = null;
		RemindSettingActivity.getResultIntent(activity).putExtra("repeat", RemindSettingActivity.getRepeat(activity));
		RemindSettingActivity.getResultIntent(activity).putExtra("type", RemindSettingActivity.getType(activity));
		RemindSettingActivity.getResultIntent(activity).putExtra("sound", RemindSettingActivity.getSound(activity));
		activity.setResult(Activity.RESULT_OK, RemindSettingActivity.getResultIntent(activity));
	}
}
