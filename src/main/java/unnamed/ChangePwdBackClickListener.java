/*
 * Click listener that leaves the change password screen by calling the fragment's goBack when
 * tapped.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.ChangePwdFragment;

public final class ChangePwdBackClickListener implements View.OnClickListener {
    final ChangePwdFragment fragment;


    public ChangePwdBackClickListener(ChangePwdFragment fragment) {
      this.fragment = fragment;
    }


	@Override    public final void onClick(View v) {
		fragment.goBack();
	}
}
