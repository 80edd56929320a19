/*
 * Attach option listener that passes each selected option id unchanged to the fragment's
 * openMenuItem.
 */
package unnamed;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

import java.util.HashMap;

public final class ScrollCallback implements AttachOptionListener {
	final NoteDetailFragment fragment;
	HashMap<String, String> pending;
	@Override
	public final void onOptionSelected(int id) {
		NoteDetailFragment.openMenuItem(fragment, id);
	}
	public ScrollCallback(NoteDetailFragment fragment) {
		this.fragment = fragment;
		pending = new HashMap<String, String>();
	}
}
