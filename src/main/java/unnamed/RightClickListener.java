package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteUnfold;

/**
 * The edit button of the unfolded note: hides it (which saves it) and opens the note in the
 * editor.
 */
public final class RightClickListener implements View.OnClickListener {
	final NoteUnfold unfold;

	public RightClickListener(NoteUnfold unfold) {
		this.unfold = unfold;
	}

	@Override
	public void onClick(View v) {
		unfold.setVisibility(View.GONE);
		((HomeActivity) NoteUnfold.getFragment(unfold).getActivity()).openNote(unfold.note.getId());
	}
}
