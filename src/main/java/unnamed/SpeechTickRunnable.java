/*
 * Runs each second on the recorder's handler thread, lowering the countdown and reporting elapsed
 * time as 60 minus it, e.g. 45 left shows 00:15. At zero it cancels the timer and calls onFinish.
 */
package unnamed;

final class SpeechTickRunnable
  implements Runnable
{
  final SpeechTimerTask task;

  SpeechTickRunnable(SpeechTimerTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    this.task.owner.elapsedSeconds--;
    if (this.task.owner.resultListener != null)
      this.task.owner.resultListener.onTimeUpdate(SpeechRecorder.formatTime(60 - this.task.owner.elapsedSeconds));
    if (this.task.owner.elapsedSeconds <= 0)
    {
      if (this.task.owner.timer != null)
      {
        this.task.owner.timer.cancel();
        this.task.owner.timer = null;
      }
      if (this.task.owner.resultListener != null)
        this.task.owner.resultListener.onFinish();
    }
  }
}
