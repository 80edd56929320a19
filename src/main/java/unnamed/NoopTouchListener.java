/*
 * Touch listener that returns false for every event, so the image view's own touch handling still
 * runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.note.NoteDetailItemViewChild;

public final class NoopTouchListener implements View.OnTouchListener {
	final NoteDetailItemViewChild child;
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	NoopTouchListener(NoteDetailItemViewChild noteDetailItemViewChild) {
		child = noteDetailItemViewChild;
		
	}
}
