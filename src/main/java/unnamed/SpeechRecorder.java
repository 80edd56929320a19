/*
 * Records PCM at 16000 Hz from AudioRecord and, when the network is up, streams the same audio to
 * a SpeechRecognizer. start sets up AudioRecord and the recognizer, starts a one-second countdown
 * timer whose ticks are posted to handler, and launches RecordLoopRunnable on a new thread.
 * RecognizerCallback and the tick classes read and change these package-private fields. stop ends
 * the timer and recording and lets results arrive; cancel also drops the listener and deletes the
 * file.
 */
package unnamed;

import android.content.Context;
import android.media.AudioRecord;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.util.Timer;

public final class SpeechRecorder
{
  Timer timer;

  public SpeechResultListener resultListener;
  private static int sampleRate = 16000;

  private int audioSource = 1;

  Handler handler = new Handler();

  AudioRecord audioRecord;

  int bufferSize = 0;

  boolean finished = true;

  SpeechRecognizer recognizer;

  Context context;

  Thread recordThread;

  private static int channelConfig = 2;

  private static int audioFormat = 2;

  String resultText = "";

  File audioFile;

  /**
   * When false, no recognizer is created and stopRecording sends the final result itself with a
   * no-network message.
   */
  boolean useSpeechRecognizer = true;

  // counts down from the 60-second recording limit
  int elapsedSeconds;

  /**
   * volatile because RecordLoopRunnable polls it on its own thread while stopRecording clears it
   * on another.
   */
  volatile boolean recording = false;

  public SpeechRecorder(Context context)
  {
    this.context = context;
  }

  public final boolean start()
  {
    if (!AppUtils.isNetworkAvailable(this.context))
    {
      ToastUtils.showToast((FragmentActivity)this.context, "网络未连接,无法转化文字", Toast.LENGTH_SHORT);
      this.useSpeechRecognizer = false;
    }
    InitCallback initCallback = new InitCallback(this);
    // The minimum buffer size is used both to build AudioRecord and as the size of every read in
    // the record loop.
    this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    this.audioRecord = new AudioRecord(this.audioSource, sampleRate, channelConfig, audioFormat, this.bufferSize);
    if (this.useSpeechRecognizer)
    {
      this.recognizer = SpeechRecognizer.createRecognizer(this.context, initCallback);
      this.recognizer.setParameter("domain", "iat");
      this.recognizer.setParameter("language", "zh_cn");
      this.recognizer.setParameter("audio_source", "-1");
      this.recognizer.setParameter("sample_rate", "16000");
      this.recognizer.setParameter("vad_eos", "30000");
      // The recognizer starts listening before recording begins, so it is ready when
      // RecordLoopRunnable first calls writeAudio.
      this.recognizer.startListening(new RecognizerCallback(this));
    }
    try
    {
      // startRecording throws when the microphone cannot be used; the catch then rolls back
      // through cancel and returns false.
      this.audioRecord.startRecording();
      this.timer = new Timer();
      // The countdown starts at 60; listeners receive 60 minus its value as the seconds recorded.
      this.elapsedSeconds = 60;
      SpeechTimerTask timerTask = new SpeechTimerTask(this);
      if (this.resultListener != null)
        this.resultListener.onRecordingState(true);
      this.timer.schedule(timerTask, 1000L, 1000L);
    }
    catch (Exception e)
    {
      Toast.makeText(this.context, "获取录音权限失败", Toast.LENGTH_SHORT).show();
      if (this.resultListener != null)
        this.resultListener.onRecordingState(false);
      if (this.recognizer != null)
      {
        this.recognizer.cancel();
      }
      cancel();
      return false;
    }
    // recording is set before the thread starts, so the loop sees true on its first check.
    this.recording = true;
    this.finished = false;
    new Thread(new RecordLoopRunnable(this)).start();
    return true;
  }

  private void stopRecording()
  {
    if (this.audioRecord != null)
    {
      this.recording = false;
      try
      {
        this.audioRecord.stop();
      }
      catch (Exception e)
      {
      }
      try
      {
        this.audioRecord.release();
      }
      catch (Exception e)
      {
      }
      this.audioRecord = null;
    }
    if ((!this.useSpeechRecognizer) && (this.resultListener != null))
    {
      // Seconds recorded is 60 minus the countdown, e.g. 47 left gives 13.
      this.resultListener.onFinalResult("网络未连接,无法转化文字", this.audioFile, 60 - this.elapsedSeconds);
      this.resultListener = null;
    }
  }

  public final void stop()
  {
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
    stopRecording();
  }

  public final void cancel()
  {
    // The listener is cleared first, so neither stopRecording nor a later recognizer callback
    // reports a result.
    this.resultListener = null;
    if ((this.audioFile != null) && (this.audioFile.exists()))
      this.audioFile.delete();
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
    stopRecording();
  }

  /**
   * Splits seconds into hours, minutes and seconds, each padded to two digits; hours appear only
   * when nonzero, e.g. 75 gives 01:15 and 3725 gives 01:02:05.
   */
  public static String formatTime(int seconds)
  {
    StringBuilder builder = new StringBuilder();
    int minutes = 0;
    if (seconds >= 60)
    {
      minutes = seconds / 60;
      seconds %= 60;
    }
    int hours = 0;
    if (minutes >= 60)
    {
      hours = minutes / 60;
      minutes %= 60;
    }
    if (hours != 0)
    {
      if (hours < 10)
      {
        builder.append(0);
        builder.append(hours);
      }
      else
        builder.append(hours);
      builder.append(":");
    }
    if (minutes < 10)
    {
      builder.append(0);
      builder.append(minutes);
    }
    else
      builder.append(minutes);
    builder.append(":");
    if (seconds < 10)
    {
      builder.append(0);
      builder.append(seconds);
    }
    else
      builder.append(seconds);
    return builder.toString();
  }
}
