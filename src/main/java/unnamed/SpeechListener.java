package unnamed;

import android.text.TextUtils;

import com.evbevan.quicknote.ui.record.RecordingDialogFragment;

import java.io.File;

/**
 * The speech recorder's events for RecordingDialogFragment (speech to text): time, recognized text
 * shown as it comes, and at the end the .pcm file with the text (or the recorder's message when
 * nothing was recognized), saved as a new note or handed to the fragment's callback.
 */
public final class SpeechListener implements SpeechResultListener {

	final RecordingDialogFragment fragment;

	public SpeechListener(RecordingDialogFragment fragment) {
		this.fragment = fragment;
	}

	/** The 60-second limit is reached: stop as the done button does. */
	@Override
	public void onFinish() {
		RecordingDialogFragment.setStopping(fragment, true);
		fragment.stopRecording();
	}

	@Override
	public void onPartialResult(String resultText) {
		RecordingDialogFragment.getConversationEdit(fragment).append(resultText);
	}

	@Override
	public void onFinalResult(String resultText, File audioFile, int times) {
		// The result is kept: onStop must stop the helper, not cancel it (which deletes the file).
		RecordingDialogFragment.setStopping(fragment, true);
		// One final result: offline, the stop below would report it again.
		SpeechRecorder helper = RecordingDialogFragment.getSpeechHelper(fragment);
		helper.resultListener = null;
		helper.stop();
		String text = RecordingDialogFragment.getConversationEdit(fragment).getText().toString();
		if (TextUtils.isEmpty(text)) {
			text = resultText;
			RecordingDialogFragment.getHintView(fragment).setText(resultText);
		}
		if (audioFile != null && audioFile.exists()) {
			if (RecordingDialogFragment.getRecordType(fragment) == 2) {
				if (RecordingDialogFragment.getCallback(fragment) != null) {
					RecordingDialogFragment.getCallback(fragment).onRecordingSaved(text, audioFile);
				}
			} else {
				Long noteId = RecordingDialogFragment.saveRecordingNote(fragment, audioFile.getPath(), text, times, 8);
				GlobalState.getInstance().getListenerHub().publish(1, noteId);
			}
		}
		fragment.getFragmentManager().popBackStack();
	}

	@Override
	public void onRecordingState(boolean flag) {
		if (flag) {
			RecordingDialogFragment.getHintView(fragment).setText("正在录音");
		} else {
			fragment.getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onTimeUpdate(String time) {
		RecordingDialogFragment.getTimerView(fragment).setText(time);
	}
}
