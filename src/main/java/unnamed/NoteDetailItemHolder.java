/*
 * View holder that keeps the NoteDetailItemView row for the adapter.
 */
package unnamed;

import com.evbevan.quicknote.ui.note.NoteDetailItemView;

final class NoteDetailItemHolder {
	public NoteDetailItemView itemView;
}
