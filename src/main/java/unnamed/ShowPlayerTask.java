/*
 * Makes the player layout visible. PlayerPreparedListener posts it from the prepare thread to the
 * layout's thread.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecordPlayerView;

final class ShowPlayerTask implements Runnable {

    final PlayerPreparedListener task;

    ShowPlayerTask(PlayerPreparedListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        RecordPlayerView.getPlayerLayout(task.view).setVisibility(View.VISIBLE);
    }

}
