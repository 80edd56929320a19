/*
 * AmrRecorder callbacks: start outcome, a formatted elapsed time each second, and the finished
 * file with its seconds.
 */
package unnamed;

import java.io.File;

public abstract interface RecorderListener
{
  public abstract void onRecordFinished(File file, int seconds);

  public abstract void onTimeUpdate(String time);

  public abstract void onRecordingState(boolean started);
}
