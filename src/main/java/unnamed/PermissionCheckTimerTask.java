/*
 * TimerTask that runs on the Timer's thread and only posts a PermissionCheckTask to the view's
 * handler. The text and toast updates therefore run on the handler's thread, not the timer's.
 */
package unnamed;

import com.evbevan.quicknote.ui.record.RecordGeneralView;

import java.util.TimerTask;

public final class PermissionCheckTimerTask extends TimerTask {

    final RecordGeneralView view;

    public PermissionCheckTimerTask(RecordGeneralView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.handler.post(new PermissionCheckTask(this));
    }
}
