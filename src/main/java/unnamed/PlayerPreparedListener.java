/*
 * Prepared callback for the player view. It is called from the prepare pool thread, so it posts
 * the layout reveal to the layout's thread and then starts playback directly.
 */
package unnamed;

import com.evbevan.quicknote.ui.record.RecordPlayerView;

public final class PlayerPreparedListener implements PreparedListener {

    final RecordPlayerView view;

    public PlayerPreparedListener(RecordPlayerView view) {
        this.view = view;
    }

    @Override
    public void onPrepared() {
        RecordPlayerView.getPlayerLayout(view).post(new ShowPlayerTask(this));
        RecordPlayerView.getPlayer(view).onPrepared();
    }

}
