/*
 * Click listener that leaves the password protection screen by calling the fragment's goBack when
 * its view is tapped.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.AppPwdProtectFragment;

public final class AppPwdProtectClickListener implements View.OnClickListener {
    final AppPwdProtectFragment fragment;


    public AppPwdProtectClickListener(AppPwdProtectFragment fragment) {
    	this.fragment = fragment;
    }


	@Override    public final void onClick(View v) {
		fragment.goBack();
	}
}
