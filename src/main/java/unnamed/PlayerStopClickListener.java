/*
 * Stop button for the player view. It calls onPause, which stops playback, but only when a player
 * is attached. The player itself ignores the call unless it is playing or paused.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecordPlayerView;

public final class PlayerStopClickListener implements View.OnClickListener {

    final RecordPlayerView view;

    public PlayerStopClickListener(RecordPlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (RecordPlayerView.getPlayer(view) != null) {
            RecordPlayerView.getPlayer(view).onPause();
        }
    }
}
