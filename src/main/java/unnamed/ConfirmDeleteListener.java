/*
 * Handles a dialog button for one attachment. Type 100 queues op 18 for the fragment's remind
 * attachment, then clears it from fragment state and from the adapter. Any other type goes through
 * the adapter's openAttach. The dialog closes either way.
 */
package unnamed;

import android.content.DialogInterface;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

import org.eclipse.szqd.shanji.core.Attach;

public final class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
	final NoteDetailFragment fragment;
	final Attach attach;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (attach.getAttachType() == 100) {
			fragment.addPendingOp(NoteDetailFragment.getRemindAttach(fragment), 18);
			NoteDetailFragment.clearRemindAttach(fragment);
			// Removes index 0, not the attach itself.
			NoteDetailFragment.getAttaches(fragment).remove(0);
			NoteDetailFragment.getAdapter(fragment).remove(attach);
		} else {
			NoteDetailFragment.getAdapter(fragment).openAttach(attach);
		}
		dialog.dismiss();
	}
	public ConfirmDeleteListener(NoteDetailFragment fragment, Attach attach) {
		this.fragment = fragment;
		this.attach = attach;
	}
}
