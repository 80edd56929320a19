package unnamed;

/**
 * Callback for a finished recording: its file path, the note text and the duration.
 */
public interface RecordFinishedCallback {
    void onRecordFinished(String path, String note, int duration);
}
