/*
 * Click listener that requests an auth code through the register fragment; its onClick matches
 * RegisterFragmentClickListener's.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.account.RegisterFragment;

public final class RegisterResetClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    public RegisterResetClickListener(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        RegisterFragment.requestAuthCode(this.fragment);
    }
}
