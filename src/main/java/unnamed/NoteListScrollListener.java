/*
 * Records the list's first visible position into the NoteListView through a static setter when
 * scrolling stops; onScroll does nothing.
 */
package unnamed;

import android.widget.AbsListView;

import com.evbevan.quicknote.ui.home.NoteListView;

public final class NoteListScrollListener implements AbsListView.OnScrollListener {
	final NoteListView listView;

	public NoteListScrollListener(final NoteListView view) {
		listView = view;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state is recorded, so the saved value is where the list came to rest, not
		// an intermediate scroll step.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			NoteListView.setSavedTopPosition(listView, listView.getFirstVisiblePosition());
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
