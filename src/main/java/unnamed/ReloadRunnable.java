/*
 * Runs as a deferred step from NoteChangeListener and refreshes the fragment's list once the
 * rebuilt adapter is in place.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.NoteListFragment;

final class ReloadRunnable implements Runnable {

	final NoteChangeListener owner;
	
	ReloadRunnable(NoteChangeListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NoteListFragment.refreshList(owner.fragment);
	}

}
