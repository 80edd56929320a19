/*
 * Fires on the Timer thread each second and posts a SpeechTickRunnable to the recorder's handler.
 */
package unnamed;

import java.util.TimerTask;

final class SpeechTimerTask extends TimerTask
{
  final SpeechRecorder owner;

  SpeechTimerTask(SpeechRecorder owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.handler.post(new SpeechTickRunnable(this));
  }
}
