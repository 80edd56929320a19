/*
 * A timer task that polls the shared AudioPlayer on every run. When playback has stopped, it
 * cancels itself and the player's timer. Otherwise it reads the position in whole seconds, passes
 * the remaining seconds to the progress listener, and pushes the played fraction to the progress
 * bar, redrawing the bar unless it is pressed.
 */
package unnamed;

import android.util.Log;

import java.util.TimerTask;

final class AudioPlayerProgressTask extends TimerTask {

    private float value = 0;

    final AudioPlayer player;

    AudioPlayerProgressTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (!player.playing) {
            cancel();
            // Cancelling the Timer discards every task scheduled on it, not only this one.
            player.progressTimer.   cancel();
        } else {
            // Whole seconds: 30500 ms gives 30. With duration 60, value is 0.5 and the listener
            // receives 30 seconds remaining.
            player.position = player.mediaPlayer.getCurrentPosition() / 1000;
            Log.i("currentTime", "" + player.position);
            value = ((float) player.position) / ((float) player.duration);
            Log.d("value", "" + value);
            // 回调其他层
            if (player.progressListener != null) {
                player.progressListener.onProgress((int) (player.duration - player.position));
            }

            try {
                // 这样会崩溃mProgressBar是空
                player.progressBar.setProgress(value);
            } catch (Exception e) {
                // TODO:出现这个问题值得检查
                cancel();
                // Any exception from the bar ends progress updates for good, since both this task
                // and its timer are cancelled before returning.
                player.progressTimer.cancel();
                Log.e("mBar.setCurrentPositionInPercent()", e.toString());
                return;
            }

            // 用户按下时不刷新
            if (!player.progressBar.isPressed()) {
                player.progressBar.postInvalidate();
            }
        }
    }
}
