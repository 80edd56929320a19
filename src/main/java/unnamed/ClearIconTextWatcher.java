/*
 * Watches a register-screen field and, after each edit, refreshes the register button and sets a
 * status icon. The icon is hidden when the text is empty. Otherwise it shows the correct or error
 * image, as InputValidator.isUsername decides.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.evbevan.quicknote.ui.account.RegisterFragment;

public final class ClearIconTextWatcher implements TextWatcher {
    final RegisterFragment fragment;

    public ClearIconTextWatcher(RegisterFragment registerFragment) {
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
        RegisterFragment.updateRegisterButton(this.fragment);
        if (TextUtils.isEmpty(s.toString())) {
            // Empty text hides the icon instead of marking it invalid.
            RegisterFragment.getPwdValidIcon(this.fragment).setVisibility(View.GONE);
            return;
        }
        // The icon is made visible before its image is chosen, because an earlier empty state may
        // have hidden it.
        RegisterFragment.getPwdValidIcon(this.fragment).setVisibility(View.VISIBLE);
        // The text passed to isUsername picks between the fragment's correct and error drawables.
        if (InputValidator.isUsername(s.toString())) {
            RegisterFragment.getPwdValidIcon(this.fragment).setImageDrawable(RegisterFragment.getCorrectDrawable(this.fragment));
        } else {
            RegisterFragment.getPwdValidIcon(this.fragment).setImageDrawable(RegisterFragment.getErrorDrawable(this.fragment));
        }
    }
}
