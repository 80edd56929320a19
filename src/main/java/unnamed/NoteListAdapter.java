/*
 * List adapter over a linked list of notes that fills Android's built-in two-line row with the
 * note text and its formatted update time. The constructor stores itself in a static field, so
 * getInstance returns the last adapter built. setNotes only swaps the reference, so callers must
 * call notifyDataSetChanged to redraw.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

import org.eclipse.szqd.shanji.core.Note;

/**
 * The notes of the day picked in the calendar: the note's text and its date. One instance is
 * shared by every calendar card (getInstance).
 */
public final class NoteListAdapter extends BaseAdapter {
	/**
	 * Null until the first adapter is constructed.
	 */
	private static NoteListAdapter instance;
	private Context context;
	private LinkedList<Note> notes;

	public NoteListAdapter(Context context, LinkedList<Note> notes) {
		this.context = context;
		this.notes = notes;
		instance = this;
	}

	public static NoteListAdapter getInstance() {
		return instance;
	}

	public final void setNotes(LinkedList<Note> notes) {
		this.notes = notes;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so no rows are shown.
		return notes == null ? 0 : notes.size();
	}

	@Override
	public final Object getItem(int position) {
		// LinkedList.get walks the list, so each lookup takes time linear in the position.
		return notes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return notes.get(position).getId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when no recycled view is passed in.
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Note note = notes.get(position);
		String text = note.getAbstracts();
		// Falls back to the title when the abstract is null or empty.
		if (TextUtils.isEmpty(text)) {
			text = note.getTitle();
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				note.getUpdateTime() == null ? "" : AppUtils.formatTime(note.getUpdateTime()));
		return convertView;
	}
}
