/*
 * Click listener that calls cancelRecording on its RecordConversationView to cancel the
 * conversation recording.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecordConversationView;

public final class StopClickListener implements View.OnClickListener {

    final RecordConversationView view;

    public StopClickListener(RecordConversationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.cancelRecording();
    }
}
