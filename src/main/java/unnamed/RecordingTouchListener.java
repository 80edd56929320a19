package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.record.RecordingDialogFragment;

/**
 * RecordingDialogFragment's controls: the root view keeps touches from the list beneath it; cancel
 * closes the fragment (the recording is dropped in onStop); done stops the recording, whose result
 * then saves and closes, or closes at once when the recording never started.
 */
public final class RecordingTouchListener implements View.OnTouchListener, View.OnClickListener {

	final RecordingDialogFragment fragment;

	public RecordingTouchListener(RecordingDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onClick(View v) {
		if (RecordingDialogFragment.isStopping(fragment)) {
			return;
		}
		if (v.getId() == R.id.recording_over && RecordingDialogFragment.isReady(fragment)) {
			RecordingDialogFragment.setStopping(fragment, true);
			fragment.stopRecording();
		} else {
			fragment.getFragmentManager().popBackStack();
		}
	}
}
