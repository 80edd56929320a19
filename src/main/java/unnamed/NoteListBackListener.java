/*
 * Click handler that pops the activity's support fragment back stack. getActivity must be non-null
 * here, so the fragment has to be attached when the click arrives.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.NoteListFragment;

public final class NoteListBackListener implements View.OnClickListener {
	final NoteListFragment fragment;

	public NoteListBackListener(NoteListFragment f) {
		fragment = f;
	}

	public void onClick(View v) {
		fragment.getActivity().getSupportFragmentManager().popBackStack();
	}
}
