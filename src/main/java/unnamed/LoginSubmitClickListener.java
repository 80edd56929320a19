package unnamed;

import android.view.View;
import android.widget.Toast;

import com.evbevan.quicknote.ui.account.LoginFragment;

/**
 * Checks the account and password as the register page does, then logs in (LoginTask).
 */
public final class LoginSubmitClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginSubmitClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		String account = LoginFragment.getAccountInput(fragment).getText().toString().trim();
		String password = LoginFragment.getPasswordInput(fragment).getText().toString();
		// Only the first problem found is reported.
		if (!InputValidator.isEmail(account) && !InputValidator.isPhoneNumber(account)) {
			ToastUtils.showToast(fragment.getActivity(), "账号输入错误", Toast.LENGTH_SHORT);
			return;
		}
		if (!InputValidator.isUsername(password)) {
			ToastUtils.showToast(fragment.getActivity(), "密码输入错误", Toast.LENGTH_SHORT);
			return;
		}
		fragment.hideSoftInput();
		new LoginTask(fragment, fragment.getActivity(), account, password).execute();
	}
}
