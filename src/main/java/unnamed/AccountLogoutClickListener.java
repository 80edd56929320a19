/*
 * Handles a tap on the account logout control by showing a non-cancelable confirmation dialog that
 * warns about losing sync and cloud-category notes. The logout itself starts only from that
 * dialog's LogoutDialogCallback.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.AccountMessageFragment;

public final class AccountLogoutClickListener implements View.OnClickListener {
    final AccountMessageFragment fragment;


    public AccountLogoutClickListener(AccountMessageFragment fragment) {
      this.fragment = fragment;
    }


	@Override
	public final void onClick(View v) {
		ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
		dialog.message = "账号注销后，将无法使用同步功能，无法查看云分类中的记事，是否确定注销？";
		dialog.setCancelable(false);
		dialog.listener = new LogoutDialogCallback(this);
		dialog.show();
	}

}
