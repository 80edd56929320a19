/*
 * Called by MediaPlayer when a track ends. It calls onPause on the player, which stops playback,
 * resets the progress bar and notifies the stop listener.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final PrepareTask prepareTask;

    PlaybackCompletionListener(PrepareTask prepareTask) {
        this.prepareTask = prepareTask;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("播放完成", "======");
        prepareTask.player.onPause();
    }
}
