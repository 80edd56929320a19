/*
 * Click listener for the change password screen whose onClick does nothing, so taps on its view
 * have no effect.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.ChangePwdFragment;

public final  class ChangePwdEmptyClickListener implements View.OnClickListener{
    final ChangePwdFragment fragment;


    public ChangePwdEmptyClickListener(ChangePwdFragment fragment) {
        this.fragment = fragment;
    }


	@Override
	public final void onClick(View v) {
		//do nothing
	}
}
