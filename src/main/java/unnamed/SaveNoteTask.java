/*
 * Async task that saves the note and broadcasts the change through the fragment when saving
 * returns true. The editors' text is copied into contentText and remarkText in the constructor, so
 * the save uses the text as it was at construction, not at execution.
 */
package unnamed;

import android.content.Context;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

public final class SaveNoteTask extends BaseAsyncTask {
	final NoteDetailFragment fragment;
	@Override
	protected final void onPostExecute(Object object) {
		Boolean saved = (Boolean)object;
		super.onPostExecute(saved);
		if (saved)
			NoteDetailFragment.broadcastNoteChange(fragment);
	}
	@Override
	public final Object call() {
		return NoteDetailFragment.saveNote(fragment);
	}
	public SaveNoteTask(NoteDetailFragment noteDetailFragment, Context context) {
		super(context);
		fragment = noteDetailFragment;
		fragment.contentText = NoteDetailFragment.getContentEdit(fragment).getText().toString();
		fragment.remarkText = NoteDetailFragment.getRemarkEdit(fragment).getText().toString();
	}
}
