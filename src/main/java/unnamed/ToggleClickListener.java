/*
 * Click handler that calls the fragment's handleBack, exactly as RefreshClickListener does.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

public final class ToggleClickListener implements android.view.View.OnClickListener {
	final NoteDetailFragment fragment;
	@Override
	public final void onClick(View v) {
		fragment.handleBack();
	}
	public ToggleClickListener(NoteDetailFragment fragment) {
		this.fragment = fragment;
	}
}
