/*
 * Timer task that polls the pending sync and sync-log counts for the fragment's account. Once both
 * counts are zero, it stops the fragment's refresh timer and the rotating animation.
 */
package unnamed;

import android.view.animation.RotateAnimation;

import com.evbevan.quicknote.ui.more.SettingFragment;

import java.util.TimerTask;

public final class SyncPollTask extends TimerTask {
    final SettingFragment fragment;
    final RotateAnimation animation;

    public SyncPollTask(SettingFragment fragment, RotateAnimation animation) {
        super();
        this.fragment = fragment;
        this.animation = animation;
    }

    @Override
    public final void run() {
        // Expects SettingFragment.getAccount to return an account on each run, since getAid is
        // called on it for both counts. While either count is nonzero, the run does nothing.
        if (AppComponents.getInstanceOrApp().getSyncDao().countPendingSync(SettingFragment.getAccount(fragment).getAid()) == 0 &&
                AppComponents.getInstanceOrApp().getSyncLogDao().countPendingLogs(SettingFragment.getAccount(fragment).getAid()) == 0) {
            // Cancelling the Timer from within its own task stops further runs. The animation is
            // cancelled through the handler instead of on the timer thread.
            fragment.refreshTimer.cancel();
            fragment.refreshTimer = null;
            fragment.handler.post(new SyncPollStopRunnable(this));
        }
    }
}
