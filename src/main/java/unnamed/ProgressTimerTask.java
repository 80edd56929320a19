/*
 * Timer task that tracks playback time for an AudioTrackPlayer from wall-clock time since
 * startTime, not from audio written. On each run it cancels itself once the player is no longer
 * writing, and pauses the player once elapsed seconds pass the total duration. Otherwise it stores
 * the elapsed seconds, reports the seconds remaining to the play listener and sets the progress
 * bar fraction.
 */
package unnamed;

import android.util.Log;

import com.evbevan.quicknote.ui.record.AudioTrackPlayer;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask
{
  private float percent;
  private long elapsedSeconds;
  final AudioTrackPlayer player;
  final long startTime;

  public ProgressTimerTask(AudioTrackPlayer player, long startTime)
  {
    this.player = player;
    this.startTime = startTime;
  }

  @Override
  public final void run()
  {
    if (!AudioTrackPlayer.isWriting(this.player))
    {
      cancel();
      return;
    }
    // Whole seconds only: 2500 ms since start gives 2.
    this.elapsedSeconds = (System.currentTimeMillis() - this.startTime) / 1000L;
    // Strictly greater, so with a total of 3 the pause happens on the run where 4 seconds have
    // passed.
    if (this.elapsedSeconds > AudioTrackPlayer.getTotalDuration(this.player))
    {
      this.player.onPause();
      cancel();
      return;
    }
    AudioTrackPlayer.setPlayedMillis(this.player, this.elapsedSeconds);
    if (AudioTrackPlayer.getPlayListener(this.player) != null)
      AudioTrackPlayer.getPlayListener(this.player).onProgress((int)(AudioTrackPlayer.getTotalDuration(this.player) - this.elapsedSeconds));
    Log.i("mCurrentTime", AudioTrackPlayer.getPlayedMillis(this.player) + "");
    // Elapsed over total, e.g. 2 of 5 gives 0.4.
    this.percent = ((float)AudioTrackPlayer.getPlayedMillis(this.player) / AudioTrackPlayer.getTotalDuration(this.player));
    Log.d("value", this.percent + "");
    try
    {
      AudioTrackPlayer.getProgressBar(this.player).setProgress(this.percent);
    }
    catch (Exception e)
    {
      // A progress-bar failure cancels both this task and the player's whole progress timer.
      cancel();
      AudioTrackPlayer.getProgressTimer(this.player).cancel();
      Log.e("setCurrentPositionInPercent()", e.toString());
      return;
    }
    // The redraw is skipped while the bar is pressed.
    if (!AudioTrackPlayer.getProgressBar(this.player).isPressed())
      AudioTrackPlayer.getProgressBar(this.player).postInvalidate();
  }
}
