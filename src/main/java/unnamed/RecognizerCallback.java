/*
 * Turns SpeechRecognizer events for a SpeechRecorder into SpeechResultListener calls, reading and
 * changing the owner's fields directly. Each result is parsed into resultText and sent as a
 * partial result; the last one also triggers a final result with empty text. Errors interrupt the
 * record thread and end the session with a message text. Each final result passes 60 minus the
 * owner's countdown, which is the seconds recorded, then clears the listener so it is not called
 * again.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.szqd.quicknote.R;

final class RecognizerCallback
  implements RecognizerListener
{
  final SpeechRecorder owner;

  RecognizerCallback(SpeechRecorder owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onBeginOfSpeech()
  {
    Log.d("sun", "onBeginOfSpeech");
  }

  @Override
  public final void onEndOfSpeech()
  {
    Log.d("sun", "onEndOfSpeech");
  }

  @Override
  public final void onError(SpeechError error)
  {
    Log.d("sun", "onError");
    if (this.owner.recordThread != null)
    {
      this.owner.recordThread.interrupt();
      this.owner.recordThread = null;
    }
    if (this.owner.resultListener == null)
      return;
    // Error 10118 ends the session only when recording has already stopped; while recording, the
    // only effect is the thread interrupt above.
    if (10118 == error.getErrorCode())
    {
      if (!this.owner.recording)
      {
        this.owner.resultListener.onFinalResult(this.owner.context.getResources().getString(R.string.no_speak), this.owner.audioFile, 60 - this.owner.elapsedSeconds);
        this.owner.resultListener = null;
        if (this.owner.timer != null)
        {
          this.owner.timer.cancel();
          this.owner.timer = null;
        }
        // Cancelling the timer here keeps countdown ticks from running after the final result.
        this.owner.recognizer.cancel();
      }
    }
    else
    {
      this.owner.resultListener.onFinalResult(this.owner.context.getResources().getString(R.string.net_exception), this.owner.audioFile, 60 - this.owner.elapsedSeconds);
      this.owner.resultListener = null;
      if (this.owner.timer != null)
      {
        this.owner.timer.cancel();
        this.owner.timer = null;
      }
      this.owner.recognizer.cancel();
    }
  }

  @Override
  public final void onEvent(int eventType, int arg1, int arg2, Bundle bundle)
  {
    Log.d("sun", "onEvent");
  }

  @Override
  public final void onResult(RecognizerResult result, boolean isLast)
  {
    Log.d("sun", "onResult");
    this.owner.resultText = ResultParser.parseResult(result.getResultString());
    if (this.owner.resultListener != null)
      this.owner.resultListener.onPartialResult(this.owner.resultText);
    if (isLast)
    {
      if (this.owner.resultListener != null)
      {
        this.owner.resultListener.onFinalResult("", this.owner.audioFile, 60 - this.owner.elapsedSeconds);
        this.owner.resultListener = null;
      }
      // cancel runs even when the listener was already cleared, for example by an earlier error.
      this.owner.recognizer.cancel();
      if (this.owner.timer != null)
      {
        this.owner.timer.cancel();
        this.owner.timer = null;
      }
    }
  }

  @Override
  public final void onVolumeChanged(int volume, byte[] data)
  {
    Log.d("sun", "onVolumeChanged");
  }
}
