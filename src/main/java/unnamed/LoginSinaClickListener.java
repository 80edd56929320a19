/*
 * Click handler that passes Weibo sign-in to the LoginActivity found through the fragment, which
 * is held only to reach that activity.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.account.LoginFragment;

/**
 * Weibo sign-in from the login page.
 */
public final class LoginSinaClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginSinaClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		LoginFragment.getLoginActivity(fragment).loginSina();
	}
}
