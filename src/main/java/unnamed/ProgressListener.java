package unnamed;

/**
 * Receives playback progress.
 */
public interface ProgressListener {

    void onProgress(int progress);
}
