/*
 * Plays raw 16 kHz mono 16-bit PCM from a byte array through one stream-mode AudioTrack held by a
 * singleton. Control runs through the callback overrides: onStop submits a PrepareDataTask,
 * onPrepared starts playback, onStart pauses, onPause stops and rewinds, onProgress seeks and
 * onRelease frees the track. Writing to the track is done by writeTask on a shared pool, and the
 * progress bar is driven by a ProgressTimerTask on a Timer. These helpers receive the player and
 * reach its fields through the static accessors at the end.
 */
package com.evbevan.quicknote.ui.record;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.PlaybackCallback;
import unnamed.PrepareDataTask;
import unnamed.PreparedListener;
import unnamed.ProgressListener;
import unnamed.ProgressTimerTask;
import unnamed.StopListener;

/**
 * audioTrack播放
 */
public final class AudioTrackPlayer extends PlaybackCallback {

    /**
     * getInstance creates this lazily and replaces it once onRelease has nulled its AudioTrack.
     */
    private static AudioTrackPlayer instance;
    private static final ExecutorService executor;

    static {
        // Three worker threads shared by every instance; they run both data preparation and the
        // write task.
        executor = Executors.newFixedThreadPool(3);
    }

    private AudioProgressBar progressBar = null;
    private byte[] audioData;
    private AudioTrack audioTrack;
    private int bufSize;
    /**
     * Byte offset in audioData where the next write starts. Seeks keep it even so that it falls on
     * a 16-bit sample boundary.
     */
    private volatile int writeIndex = 0;
    private volatile PlayState playState = PlayState.UNINITIALIZED;
    /**
     * onProgress sets this to the seek fraction times totalDuration. onPrepared multiplies it by
     * 1000 when back-dating the timer's start time.
     */
    private volatile long playedMillis = 0;
    private long totalDuration = 0;

    private String filePath;
    private PreparedListener stateListener;
    private StopListener completionListener;
    private ProgressListener playListener;

    private Timer progressTimer;// 播放进度定时器
    /**
     * onStart and onPause clear this flag; helpers read it through isWriting.
     */
    private volatile boolean writing = true;// 是否正在写入
    private final ReentrantLock lock = new ReentrantLock();
    private Runnable writeTask;

    /**
     * Sizes the track to the minimum buffer the platform reports for 16 kHz mono PCM16. The same
     * value is exposed through getBufSize.
     */
    private AudioTrackPlayer() {
        int streamType = AudioManager.STREAM_MUSIC;
        int sampleRate = 16000;
        int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int mode = AudioTrack.MODE_STREAM;
        // 得到能够正常运行的最小缓冲区大小
        bufSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig,
                audioFormat);
        Log.d("mBufSize", "" + bufSize);
        audioTrack = new AudioTrack(streamType, sampleRate, channelConfig,
                audioFormat, bufSize, mode);
    }


    /**
     * Seeks to a fraction of the clip and is ignored while no audio data is loaded. Example: 32000
     * bytes, progress 0.25 and totalDuration 1000 give index 8000 and playedMillis 250. Progress
     * exactly 1 passes the first check, but it yields an index equal to the length and throws
     * after playedMillis has already been set.
     */
    @Override
    public final void onProgress(float progress) throws Exception {
        if (audioData != null) {
            if (progress >= 0f && progress <= 1f) {
                playedMillis = (long) (progress * totalDuration);
            } else {
                throw new Exception("Invalid value");
            }
            int index = (int) (audioData.length * progress);

            if (audioData != null) {
                if (index < 0 || index >= audioData.length) {
                    throw new Exception("Invalid value");
                }
                // While playing, the track is paused first because onPrepared refuses to start
                // from PLAYING. flush drops data already queued at the old position, and
                // onPrepared then resumes with the write task and a fresh timer.
                if (playState == PlayState.PLAYING) {
                    onStart();
                    audioTrack.flush();
                    // An odd index is moved back one byte (8001 becomes 8000) so it stays on a
                    // sample boundary.
                    writeIndex = index % 2 != 0 ? index - 1 : index;
                    onPrepared();
                } else {
                    // When not playing, only the position changes, so the next onPrepared starts
                    // writing from here.
                    audioTrack.flush();
                    writeIndex = index % 2 != 0 ? index - 1 : index;
                    Log.d("拖动之后下一次准备写入的索引位置：", "" + writeIndex);
                }
            }
        }
    }

    @Override
    public final void onMessage(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public final void bindProgressBar(AudioProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Stored as stateListener, read by helpers through getStateListener, and cleared by onRelease.
     */
    @Override
    public final void setErrorListener(PreparedListener listener) {
        this.stateListener = listener;
    }

    /**
     * onPause calls this listener after playback has been stopped.
     */
    @Override
    public final void setTimeListener(StopListener listener) {
        this.completionListener = listener;
    }

    @Override
    public final void setCompletionListener(ProgressListener listener) {
        this.playListener = listener;
    }

    public static AudioTrackPlayer getInstance() {
        // A null AudioTrack means onRelease has run, so a new player with a new track is built.
        if (instance == null || instance.audioTrack == null) {
            instance = new AudioTrackPlayer();
        }
        return instance;
    }

    @Override
    public final void onStop() {
        // Returns at once; the preparation runs on the pool with this player as its argument.
        executor.execute(new PrepareDataTask(this));
    }

    @Override
    public final void onPrepared() {
        // Starting requires a state other than UNINITIALIZED or PLAYING. This class leaves
        // UNINITIALIZED only through setPlayState.
        if (playState == PlayState.UNINITIALIZED || playState == PlayState.PLAYING) {
            Log.d("===onClick R.id.start_btn===", "数据还未准备好或者正在播放"
                    + playState.toString());
            return;
        }
        playState = PlayState.PLAYING;
        writing = true;
        executor.execute(writeTask);
        audioTrack.play();
        if (progressBar != null) {
            progressTimer = new Timer();
            // Back-dates the start so elapsed time continues from the seek point: playedMillis 5
            // puts startTime 5000 ms in the past.
            final long startTime = System.currentTimeMillis() - (playedMillis * 1000);
            Log.i("startTime", startTime + "");
            final ProgressTimerTask timerTask = new ProgressTimerTask(this, startTime);
            // The first tick runs at once, then every 1000 ms until onStart, onPause or a seek
            // cancels the timer.
            progressTimer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    public final void onStart() {
        // Only a playing track is paused. Queued data, writeIndex and playedMillis are kept, so
        // onPrepared resumes from the same place.
        if (playState != PlayState.PLAYING) {
            Log.d("===onClick R.id.pause_btn===", "没有正在播放"
                    + playState.toString());
            return;
        }

        playState = PlayState.PAUSE;// 暂停
        writing = false;
        audioTrack.pause();
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    @Override
    public final void onPause() {
        // Works from PLAYING or PAUSE. The bar is reset to 0 with postInvalidate because
        // setProgress does not redraw. Any failure there, including a missing bar, is only logged.
        if (playState != PlayState.PLAYING && playState != PlayState.PAUSE) {
            Log.d("===onClick R.id.pause_btn===", "没有正在播放"
                    + playState.toString());
            return;
        }
        playState = PlayState.STOP;// 停止
        writing = false;
        if (audioTrack != null) {
            audioTrack.stop();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        try {
            progressBar.setProgress(0);
            progressBar.postInvalidate();
        } catch (Exception ex) {
            Log.e("stop", ex.getMessage());
        }
        if (completionListener != null) {
            completionListener.onStop();
        }
        writeIndex = 0;
        playedMillis = 0;
    }

    @Override
    public final void onRelease() {
        // Afterwards this instance cannot play again, and getInstance sees the null track and
        // builds a new one. playListener and completionListener are left set.
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        playState = PlayState.UNINITIALIZED;
        writeIndex = 0;
        playedMillis = 0;
        totalDuration = 0;
        audioData = null;
        stateListener = null;
        progressTimer = null;
        progressBar = null;
        filePath = null;
        writeTask = null;
    }

    public enum PlayState {
        UNINITIALIZED, PREPARED, STOP, PLAYING, PAUSE;
        /**
         * Maps an exact constant name to its value. Any other string returns null, and a null
         * string throws NullPointerException in the switch.
         */
        public static PlayState getPlayState(String playState) {
            PlayState playStateEnum = null;
            switch (playState) {
                case "UNINITIALIZED":
                    playStateEnum = PlayState.UNINITIALIZED;
                    break;
                case "PREPARED":
                    playStateEnum = PlayState.PREPARED;
                    break;
                case "STOP":
                    playStateEnum = PlayState.STOP;
                    break;
                case "PLAYING":
                    playStateEnum = PlayState.PLAYING;
                    break;
                case "PAUSE":
                    playStateEnum = PlayState.PAUSE;
                    break;
            }
            return playStateEnum;
        }
    }

    /**
     * Unlike getInstance, this never creates a player, so it returns null before the first
     * getInstance call.
     */
    public static AudioTrackPlayer peekInstance() {
        return instance;
    }

    /**
     * These static accessors give helper tasks unchecked read and write access to the player's
     * private fields.
     */
    public static byte[] getAudioData(AudioTrackPlayer p) {
        return p.audioData;
    }

    public static void setAudioData(AudioTrackPlayer p, byte[] data) {
        p.audioData = data;
    }

    public static String getFilePath(AudioTrackPlayer p) {
        return p.filePath;
    }

    public static long getTotalDuration(AudioTrackPlayer p) {
        return p.totalDuration;
    }

    public static void setTotalDuration(AudioTrackPlayer p, long duration) {
        p.totalDuration = duration;
    }

    public static PlayState getPlayState(AudioTrackPlayer p) {
        return p.playState;
    }

    public static void setPlayState(AudioTrackPlayer p, PlayState state) {
        p.playState = state;
    }

    public static PreparedListener getStateListener(AudioTrackPlayer p) {
        return p.stateListener;
    }

    public static ReentrantLock getLock(AudioTrackPlayer p) {
        return p.lock;
    }

    public static int getWriteIndex(AudioTrackPlayer p) {
        return p.writeIndex;
    }

    public static void setWriteIndex(AudioTrackPlayer p, int index) {
        p.writeIndex = index;
    }

    public static int getBufSize(AudioTrackPlayer p) {
        return p.bufSize;
    }

    public static AudioTrack getAudioTrack(AudioTrackPlayer p) {
        return p.audioTrack;
    }

    public static void setWriteTask(AudioTrackPlayer p, Runnable task) {
        p.writeTask = task;
    }

    public static boolean isWriting(AudioTrackPlayer p) {
        return p.writing;
    }

    public static long getPlayedMillis(AudioTrackPlayer p) {
        return p.playedMillis;
    }

    public static void setPlayedMillis(AudioTrackPlayer p, long played) {
        p.playedMillis = played;
    }

    public static ProgressListener getPlayListener(AudioTrackPlayer p) {
        return p.playListener;
    }

    public static AudioProgressBar getProgressBar(AudioTrackPlayer p) {
        return p.progressBar;
    }

    public static Timer getProgressTimer(AudioTrackPlayer p) {
        return p.progressTimer;
    }

}
