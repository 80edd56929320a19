/*
 * Progress callback that posts an UpdateTimeTask onto the player layout, so the time label changes
 * on the layout's thread.
 */
package unnamed;

import com.evbevan.quicknote.ui.record.RecordPlayerView;

public final class PlayerProgressListener implements ProgressListener {

    final RecordPlayerView view;

    public PlayerProgressListener(RecordPlayerView view) {
        this.view = view;
    }

    @Override
    public void onProgress(int progress) {
        RecordPlayerView.getPlayerLayout(view).post(new UpdateTimeTask(this, progress));
    }
}
