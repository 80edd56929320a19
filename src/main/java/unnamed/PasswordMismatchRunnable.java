/*
 * Runnable run when the confirming entry differs from the first one. It puts a retry message in
 * the tip view and resets the keypad.
 */
package unnamed;

import com.evbevan.quicknote.ui.applock.AppPwdKeyboardActvity;

public final class PasswordMismatchRunnable implements Runnable {
	final AppPwdKeyboardActvity activity;

	public PasswordMismatchRunnable(AppPwdKeyboardActvity appPwdKeyboardActvity) {
		this.activity = appPwdKeyboardActvity;
	}

	@Override // java.lang.Runnable
	public final void run() {
		AppPwdKeyboardActvity.getTipView(this.activity).setText("密码不一致,请重新输入");
		AppPwdKeyboardActvity.getKeyboard(this.activity).reset();
	}
}
