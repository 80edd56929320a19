/*
 * Click listener for the password protection screen whose onClick does nothing, so a tap on its
 * view has no effect.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.AppPwdProtectFragment;

public final class AppPwdEmptyClickListener implements View.OnClickListener {
    final AppPwdProtectFragment fragment;


    public AppPwdEmptyClickListener(AppPwdProtectFragment fragment) {
    	this.fragment = fragment;
    }


	@Override    public final void onClick(View v) {
		// no action
	}
}
