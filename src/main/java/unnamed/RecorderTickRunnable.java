/*
 * Runs once per AmrRecorder tick on the handler's thread, adding one second and sending the time
 * as mm:ss, or hh:mm:ss from one hour on.
 */
package unnamed;

import android.widget.Toast;

final class RecorderTickRunnable
  implements Runnable
{
  final RecorderTickTask task;

  RecorderTickRunnable(RecorderTickTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    this.task.owner.elapsedSeconds++;
    if (this.task.owner.listener != null)
      this.task.owner.listener.onTimeUpdate(SpeechRecorder.formatTime(this.task.owner.elapsedSeconds));
    // an empty file while recording means the microphone permission was denied
    if (this.task.owner.outputFile.exists() && this.task.owner.outputFile.length() == 0L)
    {
      Toast.makeText(this.task.owner.context, "录音权限被禁止", Toast.LENGTH_LONG).show();
      // discard deletes the file and stops the recording.
      this.task.owner.discard();
    }
  }
}
