/*
 * Timer tick for the auth-code resend countdown. Each run lowers the fragment's countdown. Once
 * the count is zero or below and the fragment is still attached to an activity, the tick cancels
 * the timer and resets the count.
 */
package unnamed;

import com.evbevan.quicknote.ui.account.RegisterFragment;

import java.util.TimerTask;

public final class RegisterCountdownTask extends TimerTask {
    final RegisterFragment fragment;

    public RegisterCountdownTask(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        RegisterFragment.decrementCountdown(this.fragment);
        if (this.fragment.getActivity() != null && RegisterFragment.getCountdownSeconds(this.fragment) <= 0) {
            RegisterFragment.getCountdownTimer(this.fragment).cancel();
            RegisterFragment.resetCountdownSeconds(this.fragment);
        }
    }
}
