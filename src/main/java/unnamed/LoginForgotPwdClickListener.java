package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.account.LoginFragment;

/**
 * The forgot-password link of the login page.
 */
public final class LoginForgotPwdClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginForgotPwdClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// No password reset page exists; the link only takes the tap.
	}
}
