/*
 * Reacts to a changed attachment. Type 0 queues pending op 2, and types 7 and 8 queue op 5. Other
 * types queue nothing, and the adapter is refreshed in every case.
 */
package unnamed;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

import org.eclipse.szqd.shanji.core.Attach;

public final class NoteDetailAttachUpdateListener implements AttachUpdateListener {
	final NoteDetailFragment fragment;
	@Override
	public final void onAttachUpdated(Attach attach) {
		switch (attach.getAttachType()) {
		case 0:
			fragment.addPendingOp(attach, 2);
			break;
		case 7:
			fragment.addPendingOp(attach, 5);
			break;
		case 8:
			fragment.addPendingOp(attach, 5);
			break;
		}
		NoteDetailFragment.getAdapter(fragment).notifyDataSetChanged();
	}
	public NoteDetailAttachUpdateListener(NoteDetailFragment fragment) {
		this.fragment = fragment;
	}
}
