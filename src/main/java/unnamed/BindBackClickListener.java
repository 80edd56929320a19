/*
 * Handles the bind screen's back control by popping the activity's fragment back stack, then
 * calling BindFragment.handleBack for the fragment.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.BindFragment;

public final class BindBackClickListener implements View.OnClickListener {
    final BindFragment fragment;


    public BindBackClickListener(BindFragment fragment) {
    	this.fragment = fragment;
    }


	@Override    public final void onClick(View v) {
		fragment.getActivity().getSupportFragmentManager().popBackStack();
		BindFragment.handleBack(fragment);
	}
}
