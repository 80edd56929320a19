/*
 * Receives iFlytek speech recognizer callbacks for a RecordConversationView: results are appended
 * to the conversation text, and the final result or an error re-enables the control button. Text
 * and button updates happen only while the view is visible; volume, begin, end and event callbacks
 * are ignored. On error the view's recognize thread is interrupted and cleared first.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.record.RecordConversationView;

public final class ConversationRecognizerCallback implements RecognizerListener {

    final RecordConversationView view;

    public ConversationRecognizerCallback(RecordConversationView view) {
        this.view = view;
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean b) {
        if (view.getVisibility() == View.VISIBLE) {
            // Each partial result is parsed and appended to what the edit already holds, so the
            // text builds up across calls.
            RecordConversationView.getConversationEdit(view).setText(RecordConversationView.getConversationEdit(view).getText().toString() + ResultParser.parseResult(recognizerResult.getResultString()));
            // b marks the last result; the recognizer is cancelled once the button is restored.
            if (b) {
                RecordConversationView.getControlButton(view).setEnabled(true);
                RecordConversationView.getControlButton(view).setTextColor(Color.parseColor("#7a7e81"));

                RecordConversationView.getTypeText(view).setText("转换完成");
                RecordConversationView.getRecognizer(view).cancel();
            }
        }

    }

    @Override
    public void onError(SpeechError speechError) {
        LogUtil2.logError("devuser", "xxoo-----------------------------" + speechError.getErrorCode());
        // 关闭线程
        if (view.recognizeThread != null) {
            view.recognizeThread.interrupt();
            view.recognizeThread = null;
        }

        if (view.getVisibility() == View.VISIBLE) {
            // Error code 10118 sets only the no_speak hint. Any other code also shows the failure
            // text. Both paths re-enable the control button.
            if (speechError.getErrorCode() == 10118) {
                RecordConversationView.getConversationEdit(view).setHint(R.string.no_speak);
            } else {
                RecordConversationView.getConversationEdit(view).setHint(R.string.net_exception);
                RecordConversationView.getTypeText(view).setText("转换失败");
            }
            RecordConversationView.getControlButton(view).setTextColor(Color.parseColor("#7a7e81"));
            RecordConversationView.getControlButton(view).setEnabled(true);
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
    }
}
