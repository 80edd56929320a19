/*
 * Runs on the thread started by SpeechRecorder.start. It creates a timestamped .pcm file, then
 * reads microphone buffers while the owner's recording flag is true, passing each buffer to the
 * recognizer when it is enabled and appending the bytes to the file. When the loop ends, normally
 * or by an exception, it stops the recognizer's listening, and when the file was opened it sets
 * finished and closes the file.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class RecordLoopRunnable
  implements Runnable
{
  final SpeechRecorder recorder;

  RecordLoopRunnable(SpeechRecorder recorder)
  {
    this.recorder = recorder;
  }

  @Override
  public final void run()
  {
    byte[] buffer = new byte[this.recorder.bufferSize];
    FileOutputStream out = null;
    try
    {
      String dir = FileUtils.getDirPath(this.recorder.context, "radios");
      this.recorder.audioFile = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE).format(new Date()) + ".pcm");
      if (this.recorder.audioFile.exists())
        this.recorder.audioFile.delete();
      out = new FileOutputStream(this.recorder.audioFile);
      // The loop ends when stopRecording clears recording; the flag is volatile, so this thread
      // sees the change.
      while (this.recorder.recording)
      {
        int read = this.recorder.audioRecord.read(buffer, 0, this.recorder.bufferSize);
        // -3 is AudioRecord.ERROR_INVALID_OPERATION; such reads are skipped entirely.
        if (-3 != read)
        {
          if (this.recorder.useSpeechRecognizer)
            this.recorder.recognizer.writeAudio(buffer, 0, read);
          try
          {
            // Only the bytes that read returned are written.
            if (read > 0)
              out.write(buffer, 0, read);
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (this.recorder.useSpeechRecognizer)
        this.recorder.recognizer.stopListening();
      if (out != null)
      {
        try
        {
          this.recorder.finished = true;
          out.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
