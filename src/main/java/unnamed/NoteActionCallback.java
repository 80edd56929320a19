package unnamed;

/**
 * Actions of the note list's bottom menu (SlideableBottomMenu3): camera, record, hold-to-record
 * and the end of that recording.
 */
public interface NoteActionCallback {
	void onCameraClick();

	void onRecordClick();

	void onLongPressRecord();

	void onRecordingToggle();
}
