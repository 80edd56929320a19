/*
 * Click listener that starts speech recognition by calling startRecognizing on its
 * RecordConversationView.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecordConversationView;

public final class StartClickListener implements View.OnClickListener {

    final RecordConversationView view;

    public StartClickListener(RecordConversationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.startRecognizing();
    }
}
