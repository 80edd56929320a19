/*
 * Background task that asks the register service for an SMS auth code for a phone number and
 * updates the register screen according to the returned result code. Success swaps the send-code
 * row for the code entry row and focuses the code input. A null result, a send failure (1) or an
 * existing account (2) resets the resend countdown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evbevan.quicknote.ui.account.RegisterFragment;

import org.eclipse.szqd.shanji.core.PhoneCode;

public final class SendCodeTask extends BaseAsyncTask {
    final RegisterFragment fragment;
    String phone;

    public SendCodeTask(RegisterFragment registerFragment, Context context, String phone) {
        super(context);
        this.fragment = registerFragment;
        this.phone = phone;
        init();
    }

    @Override
    public final Object call() {
        return this.fragment.registerService.getMobileAuthCode(this.phone, "1");
    }

    @Override
    protected final void onSuccess(Object result) {
        PhoneCode phoneCode = (PhoneCode) result;
        super.onSuccess(phoneCode);
        if (phoneCode == null) {
            // A null reply is handled like a failure: the countdown is reset, but no toast is
            // shown.
            RegisterFragment.resetCountdown(this.fragment);
            return;
        }
        switch (phoneCode.getResult()) {
            // Hiding the send-code row and showing the code entry row moves the user on to typing
            // the code received.
            case 0:
                Toast.makeText(this.context, "验证码发送成功", Toast.LENGTH_SHORT).show();
                RegisterFragment.getSendCodeLayout(this.fragment).setVisibility(View.GONE);
                RegisterFragment.getEditCodeLayout(this.fragment).setVisibility(View.VISIBLE);
                RegisterFragment.getAuthCodeInput(this.fragment).requestFocus();
                return;
            case 1:
                RegisterFragment.resetCountdown(this.fragment);
                Toast.makeText(this.context, "验证码发送失败!", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                ToastUtils.showToast(this.fragment.getActivity(), "账号已存在", Toast.LENGTH_SHORT);
                RegisterFragment.resetCountdown(this.fragment);
                return;
            default:
                return;
        }
    }

    @Override
    protected final void onError(Exception e) {
        super.onError(e);
        // Errors are shown through ErrorHandler but, unlike a failure result, do not reset the
        // countdown.
        ErrorHandler.showError(this.fragment.getActivity(), e);
    }
}
