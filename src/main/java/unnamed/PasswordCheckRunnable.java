/*
 * Checks the typed keypad password against the stored one. A match finishes the activity with a
 * successful result. A miss spends one of remainingAttempts: at zero it wipes the security
 * password, and otherwise it shows the count left and clears the keypad for another try.
 */
package unnamed;

import android.widget.Toast;

import com.evbevan.quicknote.ui.applock.AppPwdKeyboardActvity;
import com.evbevan.quicknote.ui.more.AccountMessageFragment;

public final class PasswordCheckRunnable implements Runnable {
	final StringBuilder input;
	final AppPwdKeyboardActvity activity;

	public PasswordCheckRunnable(AppPwdKeyboardActvity appPwdKeyboardActvity, StringBuilder sb) {
		this.activity = appPwdKeyboardActvity;
		this.input = sb;
	}

	@Override // java.lang.Runnable
	public final void run() {
		if (this.input.toString().equals(AppPwdKeyboardActvity.getStoredPassword(this.activity))) {
			LogUtil2.logDebug("jdoe", "回调成功");
			// -1 is Activity.RESULT_OK, and the activity's own intent is returned as the result
			// data.
			this.activity.setResult(-1, this.activity.getIntent());
			this.activity.finish();
			return;
		}
		// Example: with 3 attempts left, a miss leaves 2 and falls through to the retry message
		// below.
		this.activity.remainingAttempts--;
		// At exactly zero the security password is cleared and the activity is closed without
		// a successful result.
		if (this.activity.remainingAttempts == 0) {
			AccountMessageFragment.clearSecurityPassword(this.activity.getApplicationContext());
			Toast.makeText(this.activity.getApplicationContext(), "安全密码已被清除，请重设", Toast.LENGTH_LONG).show();
			this.activity.finish();
			return;
		}
		AppPwdKeyboardActvity.getTipView(this.activity).setText("密码错误，还能输入" + this.activity.remainingAttempts + "次");
		AppPwdKeyboardActvity.getKeyboard(this.activity).reset();
		AppPwdKeyboardActvity.getInput(this.activity).clear();
	}
}
