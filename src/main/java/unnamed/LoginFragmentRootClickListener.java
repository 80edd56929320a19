package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.account.LoginFragment;

/**
 * A tap outside the fields closes the soft keyboard.
 */
public final class LoginFragmentRootClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginFragmentRootClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		LoginFragment.callHideSoftInput(fragment);
	}
}
