/*
 * Delayed task that closes the fragment's undo popup if it is still showing and clears the
 * fragment's reference to it. Any exception thrown while doing so is swallowed.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.NoteListFragment;

public final class DialogDismissTask implements Runnable {
	final NoteListFragment fragment;

	public DialogDismissTask(NoteListFragment f) {
		this.fragment = f;
	}

	public final void run() {
		try {
			if (NoteListFragment.getUndoPopup(this.fragment) != null
					&& NoteListFragment.getUndoPopup(this.fragment)
					.isShowing()) {
				NoteListFragment.getUndoPopup(this.fragment).dismiss();
				NoteListFragment.clearUndoPopup(this.fragment);
			}
		} catch (Exception e) {
		}

	}
}
