/*
 * Receives the SpeechRecognizer initialisation result for a SpeechRecorder and ignores the code.
 */
package unnamed;

import com.iflytek.cloud.InitListener;

final class InitCallback
  implements InitListener
{
  final SpeechRecorder owner;

  InitCallback(SpeechRecorder owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onInit(int code)
  {
  }
}
