/*
 * Records microphone audio to a timestamped AMR-NB file and reports progress through a
 * RecorderListener. start configures and starts a MediaRecorder, then schedules a RecorderTickTask
 * every second. Each tick is posted to handler, so elapsedSeconds and the listener's onTimeUpdate
 * run on the thread that created this object. stop releases the recorder, reports the file and
 * seconds to the listener, and cancels the timer. discard deletes the file and drops the listener
 * before calling stop, so onRecordFinished is not sent.
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public final class AmrRecorder
{
  Timer timer;

  public RecorderListener listener;

  Context context;

  int elapsedSeconds = 0;

  File outputFile;

  private MediaRecorder mediaRecorder;

  /**
   * Handler() binds to the constructing thread's Looper, so that thread must have one, and every
   * tick's work runs there.
   */
  Handler handler = new Handler();

  public AmrRecorder(Context context)
  {
    this.context = context;
  }

  public final boolean start()
  {
    boolean started = false;
    boolean sdCardReady;
    // A missing SD card is reported and start returns false without recording.
    if (!FileUtils.isSdCardAvailable())
    {
      Toast.makeText(this.context, "没有sdcard卡", Toast.LENGTH_SHORT).show();
      discard();
      if (this.listener != null)
        this.listener.onRecordingState(false);
      sdCardReady = false;
      return false;
    }
    else
    {
      sdCardReady = true;
    }
    // A recorder left from an earlier start is reused; stop sets this to null, so a start after a
    // stop builds a fresh one.
    if (this.mediaRecorder == null)
      this.mediaRecorder = new MediaRecorder();
    this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
    this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    this.mediaRecorder.setAudioSamplingRate(8000);
    String dir = FileUtils.getDirPath(this.context, "radios");
    // The name is 14 digits of local time to the second plus .amr, so two starts within one second
    // get the same path.
    this.outputFile = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE).format(new Date()) + ".amr");
    this.mediaRecorder.setOutputFile(this.outputFile.toString());
    try
    {
      this.mediaRecorder.prepare();
      this.mediaRecorder.start();
      // The counter and timer are reset only after prepare and start succeed; the first tick comes
      // one second later and the rest follow a second apart.
      this.elapsedSeconds = 0;
      this.timer = new Timer();
      RecorderTickTask tickTask = new RecorderTickTask(this);
      if (this.listener != null)
        this.listener.onRecordingState(true);
      this.timer.schedule(tickTask, 1000L, 1000L);
      started = sdCardReady;
    }
    catch (IllegalStateException e)
    {
      if (this.listener != null)
        this.listener.onRecordingState(false);
      e.printStackTrace();
    }
    catch (IOException e)
    {
      if (this.listener != null)
        this.listener.onRecordingState(false);
      e.printStackTrace();
    }
    // started stays false when prepare or start throws, and in that case the listener has already
    // received onRecordingState(false).
    return started;
  }

  public final void discard()
  {
    // The file is removed and listener is cleared before stop, so stop sends no onRecordFinished
    // for a discarded recording.
    if ((this.outputFile != null) && (this.outputFile.exists()))
      this.outputFile.delete();
    this.listener = null;
    stop();
  }

  public final void stop()
  {
    if (this.mediaRecorder != null)
    {
      try
      {
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
        // example when stop follows start at once; it is ignored so release still runs.
        this.mediaRecorder.stop();
      }
      catch (RuntimeException e)
      {
      }
      this.mediaRecorder.release();
      this.mediaRecorder = null;
      // Sent only when a recorder existed, so a second stop call reports nothing.
      if (this.listener != null)
        this.listener.onRecordFinished(this.outputFile, this.elapsedSeconds);
    }
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
  }
}
