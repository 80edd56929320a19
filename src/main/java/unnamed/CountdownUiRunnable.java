/*
 * Runs on the UI thread after each countdown tick. Once the countdown is zero or below, it
 * re-enables the resend button, restores its label and cancels the fragment's timer.
 */
package unnamed;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.more.BindFragment;

final class CountdownUiRunnable implements Runnable {
  final CountdownTimerTask task;


  CountdownUiRunnable(CountdownTimerTask task) {
    this.task = task;
  }


  @Override public final void run() {
    if (BindFragment.getCountdown(task.fragment) <= 0) {
      BindFragment.getResendButton(task.fragment).setEnabled(true);
      BindFragment.getResendButton(task.fragment).setText(R.string.register_resend_code);
      BindFragment.getTimer(task.fragment).cancel();
    }
  }
}
