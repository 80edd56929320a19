/*
 * Runnable that, when run, asks the fragment's list view to schedule its delayed reset.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.NoteListFragment;

public final class NoteListRefreshTask implements Runnable {
	final NoteListFragment fragment;

	public NoteListRefreshTask(NoteListFragment f) {
		fragment = f;
	}

	public final void run() {
		NoteListFragment.getListView(fragment).scheduleDelayedReset();
	}
}
