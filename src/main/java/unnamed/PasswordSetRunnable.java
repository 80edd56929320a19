/*
 * Runnable for the first entry when a password is being set. It stores the typed digits as the
 * first password, then clears the input buffer, asks in the tip view for the password again and
 * resets the keypad.
 */
package unnamed;

import com.evbevan.quicknote.ui.applock.AppPwdKeyboardActvity;

public final class PasswordSetRunnable implements Runnable {
	final StringBuilder input;
	final AppPwdKeyboardActvity activity;

	public PasswordSetRunnable(AppPwdKeyboardActvity appPwdKeyboardActvity, StringBuilder sb) {
		this.activity = appPwdKeyboardActvity;
		this.input = sb;
	}

	@Override // java.lang.Runnable
	public final void run() {
		AppPwdKeyboardActvity.setFirstPassword(this.activity, this.input.toString());
		AppPwdKeyboardActvity.getInput(this.activity).clear();
		AppPwdKeyboardActvity.getTipView(this.activity).setText("请再次输入密码");
		AppPwdKeyboardActvity.getKeyboard(this.activity).reset();
	}
}
