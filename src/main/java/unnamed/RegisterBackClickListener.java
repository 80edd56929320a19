/*
 * Back button listener for the register screen that pops the top entry off the activity's support
 * fragment back stack, returning to the previous screen.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.account.RegisterFragment;

public final class RegisterBackClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    public RegisterBackClickListener(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
