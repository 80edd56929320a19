package com.evbevan.quicknote.ui.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evbevan.quicknote.ui.BaseFragment;

/**
 * Base of the account input screens: shows the soft keyboard for a field and hides it again.
 * Subclasses hear of each hide through onSoftInputDismissed().
 */
public abstract class BaseSoftInputFragment extends BaseFragment {

	/**
	 * Gives the view focus and opens the soft keyboard for it.
	 */
	public final void showSoftInput(View view) {
		if (getActivity() == null) {
			return;
		}
		view.requestFocus();
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Closes the soft keyboard of the fragment's window.
	 */
	public final void hideSoftInput() {
		View root = getView();
		if (root != null && getActivity() != null) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(root.getWindowToken(), 0);
		}
		onSoftInputDismissed();
	}

	/**
	 * Called after hideSoftInput() closed the keyboard.
	 */
	public abstract void onSoftInputDismissed();
}
