/*
 * Click listener whose onClick does nothing. Setting it on a view makes that view clickable and
 * takes taps without any effect.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.account.RegisterFragment;

public final class RegisterNoopClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    public RegisterNoopClickListener(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
    }
}
