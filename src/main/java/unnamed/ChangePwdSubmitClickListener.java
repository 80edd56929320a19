/*
 * Validates the change password form, then starts ChangePwdTask with the account's aid and token.
 * The checks run in order, and the first failure ends the click. The old password must pass
 * checkOldPwd. The new and confirmation fields must then match exactly, and the new password must
 * pass isUsername.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.ChangePwdFragment;

public final class ChangePwdSubmitClickListener implements View.OnClickListener {
	final ChangePwdFragment fragment;


	public ChangePwdSubmitClickListener(ChangePwdFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void onClick(View v) {// 修改密码
			String oldPwd = ChangePwdFragment.getOldPwdInput(fragment).getText().toString();
		if (!ChangePwdFragment.checkOldPwd(fragment.getActivity(),oldPwd)) {
			// This branch shows nothing itself; it simply stops.
			return;
		}
		String newPwd = ChangePwdFragment.getNewPwdInput(fragment).getText().toString();
		String confirmPwd = ChangePwdFragment.getConfirmPwdInput(fragment).getText().toString();
		if (!newPwd.equals(confirmPwd)) {
			ToastUtils.showToast(fragment.getActivity(), "两次密码输入不一致", Toast.LENGTH_SHORT);
			return;
		}

		if (!InputValidator.isUsername(newPwd)) {
			ToastUtils.showToast(fragment.getActivity(), "新密码输入错误", Toast.LENGTH_SHORT);
			return;
		}
		new ChangePwdTask(fragment,fragment.getActivity(), oldPwd, newPwd, ChangePwdFragment.getAccount(fragment).getAid() + "",
				ChangePwdFragment.getAccount(fragment).getToken()).execute();
	}
}
