/*
 * Runs as a deferred step from NoteChangeListener and asks the fragment's list view to schedule
 * its delayed reset.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.NoteListFragment;

final class ResetRunnable implements Runnable {

	final NoteChangeListener owner;
	
	ResetRunnable(NoteChangeListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NoteListFragment.getListView(owner.fragment).scheduleDelayedReset();
	}

}
