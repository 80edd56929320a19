/*
 * Background preparation run from AudioPlayer.onStop on the shared pool. It points the MediaPlayer
 * at dataPath and registers the error and completion listeners. It then calls prepare(), which
 * blocks, records the duration and marks the player prepared. Any failure is only logged, so the
 * state stays as it was and the prepared listener is not called.
 */
package unnamed;

import android.media.AudioManager;
import android.util.Log;

// 将执行播放放到另一个线程
final class PrepareTask implements Runnable {

    final AudioPlayer player;

    PrepareTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            player.mediaPlayer.setDataSource(player.dataPath);
            player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Registered before prepare() so errors that arise during playback reach the listener.
            player.mediaPlayer.setOnErrorListener(new PrepareErrorListener(this));
            player.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            player.mediaPlayer.prepare();

            // 获取文件的时长
            player.duration = player.mediaPlayer.getDuration() / 1000;
            // Set only after duration is known, so a seek allowed in state 1 already has a real
            // track length.
            player.state = 1;

            if (player.preparedListener != null) {
                player.preparedListener.onPrepared();
            }
        } catch (Exception e) {
            Log.e("prepareAudioDataAsync", e.toString());
        }
    }
}
