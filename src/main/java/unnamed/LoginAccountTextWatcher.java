/*
 * Watches the login fields' text. Only afterTextChanged acts, once the edit has been applied, so
 * the button state is judged on the final text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evbevan.quicknote.ui.account.LoginFragment;

/**
 * Re-evaluates the login button after each edit of the account or password field.
 */
public final class LoginAccountTextWatcher implements TextWatcher {
	final LoginFragment fragment;

	public LoginAccountTextWatcher(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The edited text s is unused, so the button check runs after any edit of any watched
		// field.
		LoginFragment.updateLoginButton(fragment);
	}
}
