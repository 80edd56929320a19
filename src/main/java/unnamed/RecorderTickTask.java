/*
 * Fires on the Timer thread each second and posts a RecorderTickRunnable to the recorder's
 * handler, so the counting runs there.
 */
package unnamed;

import java.util.TimerTask;

final class RecorderTickTask extends TimerTask
{
  final AmrRecorder owner;

  RecorderTickTask(AmrRecorder owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.handler.post(new RecorderTickRunnable(this));
  }
}
