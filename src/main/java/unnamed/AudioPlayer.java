/*
 * Process-wide audio playback wrapper around one MediaPlayer, driven by an int state: 0
 * unprepared, 1 prepared, 2 stopped, 3 playing, 4 paused. onMessage stores the file path, and
 * onStop hands a PrepareTask to a shared background pool. That task loads the file, sets state 1
 * and calls the prepared listener. onPrepared then starts playback, onStart pauses it and onPause
 * stops it. Each of these checks the state first and only logs when the transition is not allowed.
 * onRelease frees the MediaPlayer, so the next getInstance builds a fresh player.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import com.evbevan.quicknote.ui.record.AudioProgressBar;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AudioPlayer extends PlaybackCallback {

    String dataPath;

    MediaPlayer mediaPlayer;
    /**
     * Static, so every instance shares these three threads for PrepareTask runs.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * 时长(秒)
     **/
    long duration = 0;
    /**
     * 当前播放位置(秒)
     **/
    volatile long position = 0;
    /**
     * Optional. When null, playback runs without a progress timer.
     */
    AudioProgressBar progressBar = null;
    Timer progressTimer;

    /**
     * Mirrors the start, pause and stop transitions below.
     */
    volatile boolean playing = true;

    // 0 未准备, 1 已准备, 2 已停止, 3 播放中, 4 已暂停
    volatile int state = 0;

    /**
     * Called by PrepareTask once prepare() succeeds, from the pool thread.
     */
    PreparedListener preparedListener;
    ProgressListener progressListener;
    private StopListener stopListener;

    private static AudioPlayer instance;

    /**
     * Also replaces the singleton after onRelease has nulled its MediaPlayer, so a released player
     * is never handed out again.
     */
    public static synchronized AudioPlayer getInstance() {
        if (instance == null || instance.mediaPlayer == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onPrepared() {
        // Starts playback only from states 1 and 4. It is ignored while unprepared, stopped or
        // already playing.
        if (state == 0 || state == 2 || state == 3) {
            Log.d("===onClick R.id.start_btn===", "数据还未准备好或者正在播放" + state);
        } else {
            state = 3;
            playing = true;
            mediaPlayer.start();
            // Each start creates a new Timer that fires AudioPlayerProgressTask at once and then
            // every 1000 ms. onStart or onPause cancels it.
            if (progressBar != null) {
                progressTimer = new Timer();
                AudioPlayerProgressTask timerTask = new AudioPlayerProgressTask(this);
                progressTimer.schedule(timerTask, 0, 1000);
            }
        }
    }

    @Override
    public void onStart() {
        if (state != 3) {
            Log.d("===onClick R.id.pause_btn===", "没有正在播放" + state);
        } else {
            // Allowed only from state 3, so pausing an already paused or stopped player only logs.
            state = 4;
            playing = false;
            mediaPlayer.pause();
            if (progressTimer != null) progressTimer.cancel();
        }
    }

    @Override
    public void onPause() {

        // After this, state 2 blocks onPrepared, so replay needs state 1 again, which only
        // PrepareTask sets.
        if (state == 3 || state == 4) {
            state = 2;
            playing = false;
            mediaPlayer.stop();
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            // progressBar may be unbound here. The resulting failure is caught and logged, so the
            // stop listener still runs.
            try {
                progressBar.setProgress(0.0F);
                progressBar.postInvalidate();
            } catch (Exception e) {
                Log.e("stop", e.toString());
            }

            if (stopListener != null) stopListener.onStop();

            position = 0;
        } else {
            Log.d("===onClick R.id.pause_btn===", "没有正在播放" + state);
        }
    }

    @Override
    public void onMessage(String message) {
        // The path PrepareTask passes to setDataSource. It must be set before onStop.
        this.dataPath = message;
    }

    @Override
    public void setErrorListener(PreparedListener errorListener) {
        preparedListener = errorListener;
    }

    @Override
    public void setTimeListener(StopListener timeListener) {
        stopListener = timeListener;
    }

    @Override
    public void setCompletionListener(ProgressListener completionListener) {
        progressListener = completionListener;
    }

    @Override
    public void onStop() {
        // 将执行播放放到另一个线程
        executor.execute(new PrepareTask(this));
    }

    @Override
    public void onProgress(float value) throws Exception {
        if (mediaPlayer != null) {
            // value is a fraction of the track. With duration 90 and value 0.5, position is 45 and
            // seekTo gets 45000 ms. In states 0 and 2 nothing happens, and with no MediaPlayer
            // even an out-of-range value is accepted silently.
            if (value >= 0 && value <= 1) {
                if (state == 3) {
                    position = (long) (duration * value);
                    mediaPlayer.seekTo((int) (position * 1000));
                } else if (state == 1 || state == 4) {
                    position = (long) (duration * value);
                    mediaPlayer.seekTo((int) (position * 1000));

                }
            } else {
                throw new Exception("Invalid value");
            }
        }
    }

    @Override
    public void bindProgressBar(AudioProgressBar audioPlayerProgressBar) {
        progressBar = audioPlayerProgressBar;
    }

    @Override
    public void onRelease() {
        // Nulling the field lets getInstance detect the released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        state = 0;
        position = 0;
        duration = 0;
        preparedListener = null;
        progressTimer = null;
        progressBar = null;

        dataPath = null;
    }
}
