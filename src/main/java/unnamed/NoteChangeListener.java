/*
 * Reacts to note change events for the list fragment. Code 9 only reloads the category. For other
 * codes the to-do widget may be refreshed, and for relevant changes the fragment applies the
 * action, then the list is rebuilt and reset on later posts.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.NoteListFragment;

import org.eclipse.szqd.shanji.core.Note;

public final class NoteChangeListener implements EventListener {

	final NoteListFragment fragment;
	
	public NoteChangeListener(NoteListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onEvent(int what, Long noteId) {
		if (what == 9) {
			NoteListFragment.reloadCategory(fragment);
			return;
		}
		if (NoteListFragment.getCategory(fragment) != null) {
			if (NoteListFragment.getCategory(fragment).getName().equals("我的待办"))
				TodoHelper.refreshWidget(NoteListFragment.getHomeActivity(fragment).getApplicationContext());
		}

		Note note = NoteListFragment.getDbHelper(fragment).getNoteDao().findById(noteId);
		// Codes 3, 0 and 8 count as relevant, as do a note id with no stored row and a note in the
		// shown category. Other changes are ignored.
		if (what == 3 || what == 0
				|| what == 8 || note == null || note
					.getCategoryId().equals(NoteListFragment.getCategory(fragment).getId())) {
			if (NoteListFragment.handleAction(fragment, what, noteId)) {
				NoteListFragment.setAdapter(fragment, new CategoryNoteListAdapter(
						NoteListFragment.getHomeActivity(fragment), NoteListFragment.getAdapter(fragment).notes, fragment));
				NoteListFragment.getListView(fragment).replaceAdapter(NoteListFragment.getAdapter(fragment));
				NoteListFragment.getListHandler(fragment).post(new ReloadRunnable(this));
			}
			NoteListFragment.getListView(fragment).post(new ResetRunnable(this));
		}
	}

}
