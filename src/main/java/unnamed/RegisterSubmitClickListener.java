/*
 * Click listener that hands the register submission to the fragment's submitRegister, with no
 * logic of its own beyond that call.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.account.RegisterFragment;

public final class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    public RegisterSubmitClickListener(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.fragment.submitRegister();
    }
}
