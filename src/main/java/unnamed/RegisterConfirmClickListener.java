/*
 * Checks the register form on click and starts a RegisterTask if it passes; otherwise a toast
 * names the first problem. An email account needs only a password that passes isUsername. A phone
 * account also needs a non-empty auth code, which becomes the task's code argument. Any other
 * account text is rejected.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evbevan.quicknote.ui.account.RegisterFragment;

public final class RegisterConfirmClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    public RegisterConfirmClickListener(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String account = RegisterFragment.getAccountInput(this.fragment).getText().toString();
        // Email is tested before phone, so text that passes both takes the email path.
        if (InputValidator.isEmail(account)) {
            if (!InputValidator.isUsername(RegisterFragment.getPasswordInput(this.fragment).getText().toString())) {
                ToastUtils.showToast(this.fragment.getActivity(), "密码输入错误", Toast.LENGTH_SHORT);
                return;
            } else {
                // The email path sends the fixed code "d" in place of an SMS code.
                new RegisterTask(this.fragment, this.fragment.getActivity(), account, RegisterFragment.getPasswordInput(this.fragment).getText().toString(), "d").execute();
                return;
            }
        }
        if (InputValidator.isPhoneNumber(account)) {
            if (TextUtils.isEmpty(RegisterFragment.getAuthCodeInput(this.fragment).getText().toString())) {
                ToastUtils.showToast(this.fragment.getActivity(), "验证码为空", Toast.LENGTH_SHORT);
                return;
            } else if (!InputValidator.isUsername(RegisterFragment.getPasswordInput(this.fragment).getText().toString())) {
                ToastUtils.showToast(this.fragment.getActivity(), "密码输入错误", Toast.LENGTH_SHORT);
                return;
            } else {
                new RegisterTask(this.fragment, this.fragment.getActivity(), account, RegisterFragment.getPasswordInput(this.fragment).getText().toString(), RegisterFragment.getAuthCodeInput(this.fragment).getText().toString()).execute();
                return;
            }
        }
        // Reached only when the account is neither an email nor a phone number, since every branch
        // above returns.
        ToastUtils.showToast(this.fragment.getActivity(), "账号输入错误", Toast.LENGTH_SHORT);
    }
}
