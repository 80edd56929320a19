/*
 * Callback for a saved recording, given its file path and duration.
 */
package unnamed;

public interface RecordSavedCallback {
    void onRecordSaved(String path, int duration);
}
