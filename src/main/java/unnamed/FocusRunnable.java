package unnamed;

import android.widget.EditText;

import com.evbevan.quicknote.ui.account.LoginFragment;

/**
 * Posted when the login page opens: the field gets the focus and the soft keyboard.
 */
public final class FocusRunnable implements Runnable {
	final LoginFragment fragment;
	final EditText editText;

	public FocusRunnable(LoginFragment fragment, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public final void run() {
		if (fragment.getActivity() != null) {
			fragment.showSoftInput(editText);
		}
	}
}
