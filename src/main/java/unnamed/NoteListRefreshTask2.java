/*
 * A Runnable that calls scheduleDelayedReset on the NoteListView it was built with each time it
 * runs.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.NoteListView;

public final class NoteListRefreshTask2 implements Runnable {
	final NoteListView listView;

	public NoteListRefreshTask2(final NoteListView view) {
		listView = view;
	}

	@Override
	public final void run() {
		listView.scheduleDelayedReset();
	}
}
