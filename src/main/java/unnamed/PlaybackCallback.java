/*
 * Abstract set of playback hooks: listener setters, state notifications from prepare through
 * release, and progress updates that may throw. bindProgressBar is the only method with a body,
 * and it does nothing unless overridden.
 */
package unnamed;

import com.evbevan.quicknote.ui.record.AudioProgressBar;

public abstract class PlaybackCallback
{
  public abstract void setErrorListener(PreparedListener listener);

  public abstract void setCompletionListener(ProgressListener listener);

  public abstract void onMessage(String message);

  public abstract void onPrepared();

  public abstract void onStart();

  public abstract void onPause();

  public abstract void onStop();

  public abstract void onProgress(float progress)
    throws Exception;

  public abstract void onRelease();

  public abstract void setTimeListener(StopListener listener);

  public void bindProgressBar(AudioProgressBar bar)
  {
  }
}
