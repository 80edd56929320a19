package unnamed;

import java.io.File;

/**
 * What RecordingDialogFragment tells the screen that opened it in its recorder container: shown,
 * a recording (with its recognized text, or null) saved to a file, and closed.
 */
public interface RecordingDialogCallback {

	void onRecordingStart();

	void onRecordingFinish();

	void onRecordingSaved(String remarkText, File recordingFile);
}
