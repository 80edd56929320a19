/*
 * Timer tick that hands each run to the view's handler as a CountdownTickTask, moving the work
 * onto the handler's thread.
 */
package unnamed;

import com.evbevan.quicknote.ui.record.RecordConversationView;

import java.util.TimerTask;

public final class ConversationCountdownTask extends TimerTask {

    final RecordConversationView view;

    public ConversationCountdownTask(RecordConversationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.handler.post(new CountdownTickTask(this));
    }
}
