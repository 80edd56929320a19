/*
 * Initialization callback for the speech recognizer that only logs the returned code through
 * LogUtil2. Callers get no success or failure signal from it.
 */
package unnamed;

import com.iflytek.cloud.InitListener;
import com.evbevan.quicknote.ui.record.RecordConversationView;

public final class RecognizerInitCallback implements InitListener {

    final RecordConversationView view;

    public RecognizerInitCallback(RecordConversationView view) {
        this.view = view;
    }

    @Override
    public void onInit(int code) {
        LogUtil2.logDebug("devuser", "SpeechRecognizer init() code = " + code);
    }
}
