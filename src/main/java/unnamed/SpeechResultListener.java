/*
 * SpeechRecorder callbacks: countdown end, partial and final text with the audio file and seconds
 * recorded, start outcome and elapsed time.
 */
package unnamed;

import java.io.File;

public abstract interface SpeechResultListener
{
  public abstract void onFinish();

  public abstract void onPartialResult(String resultText);

  public abstract void onFinalResult(String resultText, File audioFile, int times);

  public abstract void onRecordingState(boolean flag);

  public abstract void onTimeUpdate(String time);
}
