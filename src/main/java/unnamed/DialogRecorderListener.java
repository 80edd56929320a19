package unnamed;

import com.evbevan.quicknote.ui.record.RecordingDialogFragment;

import java.io.File;

/**
 * The recorder's events for RecordingDialogFragment (long recording): the running time, and at the
 * end the .amr file, saved as a new voice note or handed to the fragment's callback.
 */
public final class DialogRecorderListener implements RecorderListener {

	final RecordingDialogFragment fragment;

	public DialogRecorderListener(RecordingDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRecordFinished(File file, int seconds) {
		if (file != null && file.exists()) {
			if (RecordingDialogFragment.getRecordType(fragment) == 2) {
				if (RecordingDialogFragment.getCallback(fragment) != null) {
					RecordingDialogFragment.getCallback(fragment).onRecordingSaved(null, file);
				}
			} else {
				Long noteId = RecordingDialogFragment.saveRecordingNote(fragment, file.getPath(), "", seconds, 4);
				GlobalState.getInstance().getListenerHub().publish(1, noteId);
			}
		}
		fragment.getFragmentManager().popBackStack();
	}

	@Override
	public void onTimeUpdate(String time) {
		RecordingDialogFragment.getTimerView(fragment).setText(time);
	}

	@Override
	public void onRecordingState(boolean started) {
		if (started) {
			RecordingDialogFragment.getHintView(fragment).setText("正在录音");
		} else {
			fragment.getFragmentManager().popBackStack();
		}
	}
}
