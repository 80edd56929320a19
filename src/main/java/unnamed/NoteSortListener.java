/*
 * Click listener that opens the note at the clicked position through NoteListFragment.openNote.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.NoteListFragment;

public final class NoteSortListener implements
		NoteListClickListener {
	final NoteListFragment fragment;

	public NoteSortListener(NoteListFragment noteListFragment) {
		fragment = noteListFragment;
	}

	@Override
	public void onNoteClick(int arg0) {
		NoteListFragment.openNote(fragment, arg0);
	}
}
