/*
 * Click handler for the undo popup. It dismisses the popup if it is showing and clears the
 * fragment's reference to it. It then cancels the pending timed dismiss task so that task cannot
 * run later, and finally undoes the fragment's last action.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.NoteListFragment;

public final class DialogDismissClickListener implements View.OnClickListener {
	final NoteListFragment fragment;

	public DialogDismissClickListener(NoteListFragment f) {
		this.fragment = f;
	}

	public final void onClick(View arg0) {
		if (NoteListFragment.getUndoPopup(this.fragment) != null
				&& NoteListFragment.getUndoPopup(this.fragment).isShowing()) {
			NoteListFragment.getUndoPopup(this.fragment).dismiss();
			NoteListFragment.clearUndoPopup(this.fragment);
		}
		NoteListFragment.getListHandler(this.fragment).removeCallbacks(
				NoteListFragment.getUndoDismissTask(this.fragment));
		NoteListFragment.undoLastAction(this.fragment);
	}
}
