/*
 * Click handler for the login page's register link that uses a support-fragment transaction to put
 * a new RegisterFragment into the activity's layout_replace container.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evbevan.quicknote.ui.account.LoginFragment;
import com.evbevan.quicknote.ui.account.RegisterFragment;
import com.szqd.quicknote.R;

/**
 * Opens the register page over the login page; Back returns to login.
 */
public final class LoginRegisterClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginRegisterClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The fragment must still be attached, since getActivity returns null once it is detached.
		FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.layout_replace, new RegisterFragment());
		ft.addToBackStack(null);
		// commitAllowingStateLoss still commits after the activity has saved its state, where
		// plain commit would throw; the change may then be lost on restore.
		ft.commitAllowingStateLoss();
	}
}
