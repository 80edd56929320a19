/*
 * Callback that turns note-list action events into camera, recording and stop-recording operations
 * for the fragment's current category. The camera and record actions pass the category id along
 * with the request. The recording toggle acts on the single RecordingDialogFragment instance and
 * clears that instance afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.record.RecordingDialogFragment;

public final class NoteActionListener implements
		NoteActionCallback {
	final NoteListFragment fragment;

	public NoteActionListener(NoteListFragment f) {
		fragment = f;
	}

	@Override
	public void onCameraClick() {
		// The camera opens only when the fragment's add-on check box is checked. The result
		// returns with request code 17, the same code ActivityLaunchThread uses.
		if (NoteListFragment.getAddonCheckBox(fragment).isChecked()) {
			Intent i = new Intent(fragment.getActivity(),
					CameraNoteActivity.class);
			i.putExtra("note_photo", true);
			i.putExtra("cid",
					NoteListFragment.getCategory(fragment)
							.getId());
			fragment.startActivityForResult(i, 17);
		}
	}

	@Override
	public void onRecordClick() {
		RecordingDialogFragment.showInHomeList(fragment
				.getActivity(), NoteListFragment.getCategory(fragment)
				.getId().longValue(), false, 0);
	}

	@Override
	public void onLongPressRecord() {
		SharedPreferences shanjiSettingsSharedPreferences = AppComponents.getInstanceOrApp().context.getApplicationContext()
				.getSharedPreferences("more_red_point", Context.MODE_PRIVATE);

		// Defaults to true when the preference has never been saved. This flag and mode 1 mark the
		// long-press recording, while the plain record click passes false and 0.
		boolean bBaidu = shanjiSettingsSharedPreferences.getBoolean("LONG_PRESS_RECORDER_TYPE_KEY", true);

		RecordingDialogFragment.showInHomeList(fragment.getActivity(), 
				NoteListFragment.getCategory(fragment).getId().longValue(),
				bBaidu, 1);
	}

	@Override
	public void onRecordingToggle() {
		RecordingDialogFragment recording = RecordingDialogFragment.getInstance();
		if (recording != null) {
			// The rotate animation is stopped first, then the active helper. The speech helper is
			// checked before the recorder helper, and only the recorder path and the no-helper
			// path set stopping.
			if (recording.rotateAnimation != null) {
				recording.rotateAnimation.cancel();
				recording.slideImage.setBackgroundColor(16777215);
			}
			if (recording.speechHelper != null) {
				recording.progressDialog = DialogUtils.createProgressDialog(recording.getActivity());
				recording.progressDialog.show();
				recording.hintView.setText("\u6b63\u5728\u8f6c\u6587\u5b57");
				recording.speechHelper.stop();
			} else if (recording.recorderHelper != null) {
				recording.progressDialog = DialogUtils.createProgressDialog(recording.getActivity());
				recording.progressDialog.show();
				recording.stopping = true;
				recording.recorderHelper.stop();
				recording.hintView.setText("\u505c\u6b62\u5f55\u97f3");
			} else {
				recording.stopping = true;
			}
			// Clearing the instance makes any further toggle a no-op until getInstance returns a
			// dialog again.
			RecordingDialogFragment.clearInstance();
		}
	}
}
