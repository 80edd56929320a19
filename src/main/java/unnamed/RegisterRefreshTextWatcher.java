/*
 * Text watcher that only refreshes the register button after each edit of the field it watches. It
 * has no validation or icon of its own, and its other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evbevan.quicknote.ui.account.RegisterFragment;

public final class RegisterRefreshTextWatcher implements TextWatcher {
    final RegisterFragment fragment;

    public RegisterRefreshTextWatcher(RegisterFragment registerFragment) {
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
        // This runs after the edit is applied, so updateRegisterButton sees the new text.
        RegisterFragment.updateRegisterButton(this.fragment);
    }
}
