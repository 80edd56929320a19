/*
 * Hands each tap to the QQ login of the LoginActivity reached through the fragment; the listener
 * keeps no state of its own.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.account.LoginFragment;

/**
 * QQ sign-in from the login page.
 */
public final class LoginQqClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginQqClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		LoginFragment.getLoginActivity(fragment).loginQq();
	}
}
