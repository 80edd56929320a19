/*
 * Click listener that flips the register screen's password between shown and masked text and
 * changes the eye label to match.
 */
package unnamed;

import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.account.RegisterFragment;

public final class PasswordVisibilityClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    public PasswordVisibilityClickListener(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The flag is flipped first, so the branch below reads the new state.
        RegisterFragment.setPasswordVisible(this.fragment, !RegisterFragment.isPasswordVisible(this.fragment));
        // The cursor position is saved before the display mode changes and put back at the end, so
        // the cursor stays where the user left it.
        int pwdInputTextPosition = RegisterFragment.getPasswordInput(this.fragment).getSelectionStart();
        if (RegisterFragment.isPasswordVisible(this.fragment)) {
            RegisterFragment.showPasswordText(RegisterFragment.getPasswordInput(this.fragment));
            RegisterFragment.getPwdEyeText(this.fragment).setText(R.string.pwd_show);
        } else {
            RegisterFragment.hidePasswordText(RegisterFragment.getPasswordInput(this.fragment));
            RegisterFragment.getPwdEyeText(this.fragment).setText(R.string.pwd_unshow);
        }
        RegisterFragment.getPasswordInput(this.fragment).setSelection(pwdInputTextPosition);
    }
}
