/*
 * Error callback registered by PrepareTask that logs what and extra and stops the player.
 * Returning false makes MediaPlayer also call the completion listener. That second onPause then
 * only logs, because the state is already 2.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

final class PrepareErrorListener implements MediaPlayer.OnErrorListener {

    final PrepareTask prepareTask;

    PrepareErrorListener(PrepareTask prepareTask) {
        this.prepareTask = prepareTask;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("onError", what + "," + extra);
        prepareTask.player.onPause();
        return false;
    }
}
