/*
 * Timer task that polls the pending sync and sync-log counts for the layout's account. Once both
 * counts are zero, it stops the refresh timer and the spinning animation.
 */
package unnamed;

import android.view.animation.RotateAnimation;

import com.evbevan.quicknote.ui.more.SettingLayout;

import java.util.TimerTask;

public final class LayoutSyncPollTask extends TimerTask {
    final SettingLayout layout;
    final RotateAnimation animation;

    public LayoutSyncPollTask(SettingLayout layout, RotateAnimation animation) {
        super();
        this.layout = layout;
        this.animation = animation;
    }

    @Override
    public final void run() {
        // Expects SettingLayout.getAccount to return an account on every run, since getAid is
        // called on it for both counts.
        if (AppComponents.getInstanceOrApp().getSyncDao().countPendingSync(SettingLayout.getAccount(layout).getAid()) == 0 &&
                AppComponents.getInstanceOrApp().getSyncLogDao().countPendingLogs(SettingLayout.getAccount(layout).getAid()) == 0) {
            // Cancelling the Timer from inside its own task stops further runs. The animation is
            // cancelled through the handler rather than from the timer thread.
            layout.refreshTimer.cancel();
            layout.refreshTimer = null;
            layout.handler.post(new LayoutSyncPollStopRunnable(this));
        }
    }
}
