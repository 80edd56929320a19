package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;

import org.eclipse.szqd.shanji.core.Note;

/**
 * Reads the notes of a calendar day by their ids and keeps them by date key, so a day picked
 * again is not read again until reloadNotes.
 */
public final class NoteRepository {
	private Context context;
	private HashMap<Integer, LinkedList<Note>> notesByDate = new HashMap<Integer, LinkedList<Note>>();

	public NoteRepository(Context context) {
		this.context = context;
	}

	public final LinkedList<Note> loadNotes(int dateKey, LinkedList<Long> ids) {
		LinkedList<Note> notes = notesByDate.get(dateKey);
		if (notes == null) {
			notes = reloadNotes(dateKey, ids);
		}
		return notes;
	}

	public final LinkedList<Note> reloadNotes(int dateKey, LinkedList<Long> ids) {
		LinkedList<Note> notes = AppComponents.getInstance(context).getNoteDao().findNotesOrdered(ids);
		notesByDate.put(dateKey, notes);
		return notes;
	}
}
