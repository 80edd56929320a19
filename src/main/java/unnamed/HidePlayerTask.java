/*
 * Hides the playback layout. PlayerTimeListener posts it so the visibility change runs on the
 * layout's thread.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecordPlayerView;

final class HidePlayerTask implements Runnable {

    final PlayerTimeListener task;

    HidePlayerTask(PlayerTimeListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        RecordPlayerView.getPlayerLayout(task.view).setVisibility(View.GONE);
    }

}
