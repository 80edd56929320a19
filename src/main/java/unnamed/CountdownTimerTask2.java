package unnamed;

import com.evbevan.quicknote.ui.record.RecordConversationView;

import java.util.TimerTask;

public final class CountdownTimerTask2 extends TimerTask {

    final RecordConversationView view;

    public CountdownTimerTask2(RecordConversationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.handler.post(new CountdownTickTask(this));
    }
}
