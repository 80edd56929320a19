/*
 * Runnable that calls writeRecordingToFile on the conversation view when run. Despite its name, it
 * resets no views itself.
 */
package unnamed;

import com.evbevan.quicknote.ui.record.RecordConversationView;

public final class ResetViewTask implements Runnable {

    final RecordConversationView view;

    public ResetViewTask(RecordConversationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        RecordConversationView.writeRecordingToFile(view);
    }
}
