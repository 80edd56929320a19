/*
 * Watches the register screen's account field. After each edit it refreshes the register button,
 * then sorts the text into empty, email, phone number or neither. That sorting picks the
 * right-hand icon of the account input (none, correct or error) and decides whether the send-code
 * row is shown. The email test runs before the phone test, so text that passes both is treated as
 * an email.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.evbevan.quicknote.ui.account.RegisterFragment;

public final class AccountTypeTextWatcher implements TextWatcher {
    final RegisterFragment fragment;

    public AccountTypeTextWatcher(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        // The button refresh runs before the empty check, so it also runs when the field is
        // cleared.
        RegisterFragment.updateRegisterButton(this.fragment);
        String account = s.toString();
        if (TextUtils.isEmpty(account)) {
            // A null drawable removes the icon, so an empty field shows neither a correct nor an
            // error mark.
            RegisterFragment.setRightDrawable(RegisterFragment.getAccountInput(this.fragment), null);
            RegisterFragment.getSendCodeLayout(this.fragment).setVisibility(View.GONE);
        } else if (InputValidator.isEmail(account)) {
            RegisterFragment.setRightDrawable(RegisterFragment.getAccountInput(this.fragment), RegisterFragment.getCorrectDrawable(this.fragment));
            RegisterFragment.getSendCodeLayout(this.fragment).setVisibility(View.GONE);
        } else if (InputValidator.isPhoneNumber(account)) {
            RegisterFragment.setRightDrawable(RegisterFragment.getAccountInput(this.fragment), RegisterFragment.getCorrectDrawable(this.fragment));
            // Only a phone number shows the send-code row. Every other case hides it.
            RegisterFragment.getSendCodeLayout(this.fragment).setVisibility(View.VISIBLE);
        } else {
            // Text that is neither an email nor a phone number, such as "abc", gets the error icon
            // and no send-code row.
            RegisterFragment.setRightDrawable(RegisterFragment.getAccountInput(this.fragment), RegisterFragment.getErrorDrawable(this.fragment));
            RegisterFragment.getSendCodeLayout(this.fragment).setVisibility(View.GONE);
        }
    }
}
