/*
 * Captures the heights of the header's title area and refresh area once layout has given them real
 * sizes.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.evbevan.quicknote.ui.home.NoteListHeader;

public final class HeaderLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final NoteListHeader header;
	
	public HeaderLayoutListener(NoteListHeader header) {
		this.header = header;
	}

	@Override
	public void onGlobalLayout() {
		NoteListHeader.setHeaderHeight(this.header, NoteListHeader.getTitleLayout(this.header).getHeight());
		NoteListHeader.setRefreshThreshold(this.header, NoteListHeader.getRefreshLayout(this.header).getHeight());
		// Removing itself limits the measurement to the first layout pass, and later passes leave
		// the stored values alone.
		header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
