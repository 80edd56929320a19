/*
 * Blocks touch handling on any view it is set on. Because it returns true, each event counts as
 * handled, so that view's own onTouchEvent never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.home.NoteListFragment;

public final class NoOpTouchListenerTwo implements View.OnTouchListener {

	final NoteListFragment fragment;
	
	public NoOpTouchListenerTwo(NoteListFragment fragment) {
		this.fragment = fragment;
	}
	
	// Consumes every touch event.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
