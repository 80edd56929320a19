/*
 * Stop listener for the player view, set through setTimeListener and called from the player's
 * onPause. It posts HidePlayerTask so the player layout is hidden once playback stops.
 */
package unnamed;

import com.evbevan.quicknote.ui.record.RecordPlayerView;

public final class PlayerTimeListener implements StopListener {

    final RecordPlayerView view;

    public PlayerTimeListener(RecordPlayerView view) {
        this.view = view;
    }

    @Override
    public void onStop() {
        RecordPlayerView.getPlayerLayout(view).post(new HidePlayerTask(this));
    }
}
