package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.account.LoginFragment;

/**
 * Back from the login page to the page under it.
 */
public final class LoginBackClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginBackClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The fragment must be attached, because getActivity() returns null once it is detached.
		fragment.getActivity().getSupportFragmentManager().popBackStack();
	}
}
