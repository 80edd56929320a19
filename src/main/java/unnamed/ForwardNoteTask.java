/*
 * Async task that saves the note and then shares it. onPreExecute shows progress and copies the
 * content and remark editors' text into the fragment. call runs saveNote, and onPostExecute shares
 * the saved note on true, or shows a toast otherwise.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

import org.eclipse.szqd.shanji.core.Note;

public final class ForwardNoteTask extends BaseAsyncTask {
	final NoteDetailFragment fragment;
	@Override
	protected final void onPostExecute(Object object) {
		Boolean saved = (Boolean)object;
		super.onPostExecute(saved);
		if (saved) {
			// The note is reloaded by id from the note DAO, so sharing uses the stored record
			// rather than the editors.
			Note note = AppComponents.getInstanceOrApp().getNoteDao().findById(NoteDetailFragment.getNoteId(fragment));
			NoteDetailFragment.shareNote(fragment, note);
		} else {
			Toast.makeText(fragment.getActivity(), "不能转发空记事", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public final Object call() {
		return NoteDetailFragment.saveNote(fragment);
	}
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		showProgress();
		fragment.contentText = NoteDetailFragment.getContentEdit(fragment).getText().toString();
		fragment.remarkText = NoteDetailFragment.getRemarkEdit(fragment).getText().toString();
	}
	public ForwardNoteTask(NoteDetailFragment noteDetailFragment, Context context) {
		super(context);
		fragment = noteDetailFragment;
	}
}
