/*
 * Dialog click handler that closes the dialog on any button and leaves the note detail fragment's
 * state untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

public final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	final NoteDetailFragment fragment;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	public DismissDialogListener(NoteDetailFragment fragment) {
		this.fragment = fragment;
	}
}
