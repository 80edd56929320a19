/*
 * Opens the password keyboard screen when tapped so the user can set the app password.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evbevan.quicknote.ui.applock.AppPwdKeyboardActvity;
import com.evbevan.quicknote.ui.more.AppPwdProtectFragment;

public final class AppPwdSetClickListener implements View.OnClickListener {
    final AppPwdProtectFragment fragment;


    public AppPwdSetClickListener(AppPwdProtectFragment fragment) {
    	this.fragment = fragment;
    }


	@Override    public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), AppPwdKeyboardActvity.class);
		intent.putExtra("type", false);
		// Plain startActivity, unlike the app-lock switch, so the fragment gets no result when
		// this screen closes.
		fragment.startActivity(intent);
	}
}
