/*
 * Click listener that asks the register fragment to request an auth code. It keeps no state other
 * than the fragment it was built with.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.account.RegisterFragment;

public final class RegisterFragmentClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    public RegisterFragmentClickListener(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        RegisterFragment.requestAuthCode(this.fragment);
    }
}
